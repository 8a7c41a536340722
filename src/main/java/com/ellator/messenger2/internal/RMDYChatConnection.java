/*
 * Implements ChatConnection on top of the ChatService REST calls, with no live socket: signIn,
 * joinChatDialog and leaveChatDialog only store state and emit true, and isConnected is always
 * true. The stored user and room feed getPatientId, which chooses the conversation that sending,
 * paging and marking-read act on, so a non-patient user must join a room first. domainSettings is
 * set only by signIn and is read when mapping uploads and fetched messages, so signIn must run
 * before those calls.
 */
package com.ellator.messenger2.internal;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quickblox.core.helper.CollectionsUtil;
import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.AbsMessenger;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.messenger2.exception.ChatException;
import com.ellator.messenger2.internal.mapper.RMDYCoachMapper;
import com.ellator.messenger2.internal.mapper.RMDYMessageMapper;
import com.ellator.messenger2.internal.model.Messages;
import com.ellator.messenger2.internal.model.RMDYMessageSendModel;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.ChatRoom;
import com.ellator.messenger2.model.Message;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import timber.log.Timber;

public class RMDYChatConnection implements ChatConnection {
    private static final String TAG = "RMDYChatConnection";
    private Context context;
    private ChatService chatAPI;
    private ChatParticipant curUser;
    private ChatRoom curChatRoom;
    private AbsMessenger.ReceiveNewMessageListener messageLister;
    private DomainSettings domainSettings;

    /**
     * The curUser given here is replaced by the one passed to signIn; domainSettings stays null
     * until signIn.
     */
    public RMDYChatConnection(Context context, ChatService chatAPI, ChatParticipant curUser) {
        this.chatAPI = chatAPI;
        this.context = context;
        this.curUser = curUser;
    }

    @Override
    public Observable<Boolean> signIn(ChatParticipant curUser, DomainSettings domainSetting) {
        this.domainSettings = domainSetting;
        this.curUser = curUser;
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> signOut() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> joinChatDialog(ChatRoom curChatRoom) {
        this.curChatRoom = curChatRoom;
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> leaveChatDialog(ChatRoom curChatRoom) {
        // Clears the room whatever argument is passed, so for a non-patient user getPatientId
        // falls back to -1.
        this.curChatRoom = null;
        return Observable.just(true);
    }


    @Override
    public boolean isConnected() {
        return true;
    }


    @Override
    public Observable<ChatAttachment> uploadAttachment(File file, String type) {
        // Derives the MIME type from the file extension, e.g. "/x/photo.jpg" gives "jpg" and then
        // "image/jpeg"; an unrecognised extension yields null. This value goes in the Content-Type
        // header, while the type argument becomes the attachment's type and content type.
        String mimeType = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
        Timber.tag(TAG).d("file mimeType=" + mimeType);
        Timber.d("MediaType =" + MediaType.parse(file.getName()));
        RequestBody requestBody = RequestBody.create(MediaType.parse(file.getName()), file);

        return chatAPI.uploadAttachment(mimeType, requestBody, file.getName())
                .flatMap(attachModel -> {
                    // Throwing inside flatMap makes RxJava deliver the ChatException through
                    // onError instead of emitting an attachment.
                    if (!attachModel.isSuccess()) {
                        throw new ChatException(ChatException.ExceptionType.API_EXCEPTION, "Error while loading attachment");
                    }
                    Timber.tag(TAG).d("chatAttachment:" + attachModel.getFileName());
                    ChatAttachment chatAttachment = new ChatAttachment();
                    chatAttachment.setContentType(type);
                    chatAttachment.setId(attachModel.getFileName());
                    chatAttachment.setType(type);
                    // The server returns a relative URL, so the API domain stored by signIn is
                    // prefixed; this relies on signIn having set domainSettings.
                    chatAttachment.setUrl(domainSettings.getApiDomain() + attachModel.getUrl());
                    return Observable.just(chatAttachment);
                });
    }

    /**
     * Builds a streaming RequestBody over an InputStream with a caller-supplied length (OkHttp
     * treats -1 as unknown). writeTo drains the stream and then closes it, so such a body can be
     * written only once.
     */
    public static RequestBody create(final MediaType contentType, final InputStream inputStream, final long length) {
        Objects.requireNonNull(inputStream, "inputStream == null");

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    @Override
    public Completable sendMessage(Message msg) {
        return sendMessage(getPatientId(), msg);
    }

    @Override
    public Completable sendMessage(int contactID, Message msg) {
        // Fills the send-time fields on the caller's Message in place before mapping, so both the
        // mapped request and the caller see the same date, type, sender and a non-empty or freshly
        // created property map.
        msg.setDateSent(new Date().getTime());
        // 0 = type not set yet: 4 for attachment messages, 2 for text messages
        if (msg.getType() == Message.Type.NO_TYPE)
            msg.setType(msg.hasAttachments() ? Message.Type.OUTGOING_ATTACHMENT : Message.Type.OUTGOING);
        msg.setSenderId(curUser.getId());
        if (CollectionsUtil.isEmpty(msg.getProperties()))
            msg.setProperties(new HashMap<>());

        RMDYMessageSendModel rmdyMessage = RMDYMessageMapper.fromModelMessage(msg);
        // After the POST, the server's resource id becomes the message id and synced is reset to
        // false. ignoreElements turns the result into a Completable, so the caller reads the new
        // id from its own Message object.
        return chatAPI.sendMessage(contactID, rmdyMessage)
                .map(r -> {
                    msg.setId(String.valueOf(r.getResourceId()));
                    msg.setSynced(false);
                    return r;
                })
                .ignoreElements();
    }

    @Override
    public Observable<List<ChatParticipant>> getGroupParticipants() {
        return chatAPI.getGroupMembers().flatMap(callParticipants -> Observable.just(RMDYCoachMapper.map(callParticipants)));
    }

    @Override
    public Completable markMessagesRead(List<Message> messages) {
        // The list is not used; the endpoint marks the whole conversation read.
        return chatAPI.markAsRead(getPatientId());
    }

    @Override
    public Completable sendIsTypingNotification(int typing_state) {
        // Completes immediately without a request, and isSupportFeature below reports false for
        // every Feature.
        return Completable.complete();
    }

    @Override
    public boolean isSupportFeature(Feature feature) {
        return false;
    }

    @Override
    public Observable<List<Message>> getDialogMessages(String id, int lastMessageTime, int count, Direction direction) {
        Observable<Messages> messages = null;
        // -1 means no conversation can be resolved, so an empty page is returned without a
        // request.
        if (getPatientId() == -1)
            return Observable.just(Collections.emptyList());
        // With an anchor id, the page starts from that message: Direction.less maps to "Before",
        // and greater or null maps to "After". Without an id, the latest count messages are
        // loaded. id must parse as an int, or Integer.valueOf throws before any Observable is
        // returned.
        if (!TextUtils.isEmpty(id)) {
            String directionPath = Direction.less.equals(direction) ? "Before" : "After";
            messages = chatAPI.loadMessagesInDirection(getPatientId(), directionPath, Integer.valueOf(id), count);
        } else {
            messages = chatAPI.loadMessages(getPatientId(), count);
        }
        return messages.flatMap(resp -> {
            Timber.tag(TAG).d("getDialogMessages size = %1s, msgs = %2s", resp.getMessages().size(), resp.getMessages());
            // Mapping needs context and domainSettings, the latter set by signIn.
            return Observable.just(RMDYMessageMapper.messagesFromRMDYMessage(context, domainSettings, resp.getMessages()));
        });
    }


    @Override
    public Observable<Integer> getTotalUnreadMessagesCount() {
        return chatAPI.getUnreadMessageCount().flatMap(model -> Observable.just(model.getTotalUnreadMessagesCount()));
    }

    @Override
    public ChatParticipant getCurrentUser() {
        return curUser;
    }

    @Override
    public void setMessageLister(AbsMessenger.ReceiveNewMessageListener messageListener) {
        this.messageLister = messageListener;
    }

    /**
     * Forwards a message to the listener only when one has been set.
     */
    @Deprecated
    private void processMessage(Message chatMessage) {
        Timber.tag(TAG).d("processMessage" + chatMessage);
        if (messageLister != null)
            messageLister.onReceiveNewMessage(chatMessage);
    }

    /**
     * Returns -1 when a non-patient user has no joined room, which getDialogMessages treats as
     * nothing to load.
     */
    private int getPatientId() {
        // type 1: the current user is the patient
        if (curUser.getType() == 1)
            return curUser.getId();
        else return curChatRoom != null ? curChatRoom.getOwnerUserID() : -1;
    }
}
