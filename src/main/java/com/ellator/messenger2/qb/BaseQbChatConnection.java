/*
 * Drives a chat session in a fixed order. signIn sets up the SDK and logs in, then joinChatDialog
 * joins the dialog named by Settings, and only then do sending, marking read, typing notices and
 * paging work against curDialog. curDialog, curUser, participants and loadedMessagesCount are
 * shared instance state; while curDialog is null, the dialog operations return empty results,
 * complete without effect or fail. Live messages enter through processMessage and go to the single
 * listener set with setMessageLister. An outgoing message takes two steps: the chat send, then the
 * backend copy, which uses the coach ids cached by getGroupParticipants.
 */
package com.ellator.messenger2.qb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.content.QBContent;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.ServiceZone;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.AbsMessenger;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.messenger2.api.ChatRepositoy;
import com.ellator.messenger2.exception.ChatException;
import com.ellator.messenger2.mapping.ModelMapper;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.ChatRoom;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.SendMessageRequestInputParams;
import com.ellator.messenger2.model.User;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

import timber.log.Timber;

/**
 * ChatConnection over QuickBlox: the REST calls go through QbRxUtils, the live messages come from
 * the joined dialog. Every message sent is also copied to the backend through the repository.
 */
public class BaseQbChatConnection implements ChatConnection, QBChatDialogMessageListener {
    /**
     * Tag for every log line this class writes.
     */
    private static final String TAG = "BaseQbChatConnection";
    /**
     * Property set to "1" on each outgoing message so the chat service stores it in the dialog
     * history.
     */
    private static final String MESSAGE_KEY_SAVE_TO_HISTORY = "save_to_history";
    /**
     * Field that the message queries sort and filter on; its values are in seconds.
     */
    private static final String DATE_SENT = "date_sent";

    /**
     * The application context is kept so the connection holds no activity.
     */
    private final Context context;
    private final Settings settings;
    private final ChatRepositoy repository;
    /**
     * Replaced on every signIn. Its id becomes the sender id of outgoing messages and the own-user
     * id when converting received ones.
     */
    private ChatParticipant curUser;
    /**
     * Built by signIn and reused by loginToChat, so loginToChat must run after signIn has set it.
     */
    private QBUser qbUser;
    /**
     * Non-null only between a successful join and leaveDialog; most dialog operations check it
     * first.
     */
    private QBChatDialog curDialog;
    /**
     * Starts empty and is replaced on each getGroupParticipants emission. getCoachesIds reads it,
     * so the coach ids stay empty until the members are loaded.
     */
    private List<ChatParticipant> participants = Collections.emptyList();
    /**
     * Single receiver of live messages; each setMessageLister call replaces it.
     */
    private AbsMessenger.ReceiveNewMessageListener messageLister;
    /**
     * Messages of the dialog handed out so far; older pages are asked for past them.
     */
    private int loadedMessagesCount;

    /**
     * Keeps only the application context; the QuickBlox SDK is not set up until signIn.
     */
    public BaseQbChatConnection(Context context, ChatParticipant curUser, Settings settings, ChatRepositoy repository) {
        this.context = context.getApplicationContext();
        this.curUser = curUser;
        this.settings = settings;
        this.repository = repository;
    }

    /**
     * Runs the SDK setup only while no application id is registered, so a second signIn in the
     * same process keeps the first setup. The app id is passed as a string, and the API and chat
     * end points come from settings.
     */
    private void initQBLibrary() {
        if (TextUtils.isEmpty(QBSettings.getInstance().getApplicationId())) {
            QBSettings.getInstance().init(context, String.valueOf(settings.getAppId()), settings.getAuthKey(), settings.getAuthSecret());
            QBSettings.getInstance().setEndpoints(settings.getAPIUrl(), settings.getChatUrl(), ServiceZone.DEVELOPMENT);
            QBSettings.getInstance().setZone(ServiceZone.DEVELOPMENT);
        }
    }

    /**
     * The QuickBlox account is derived the same way as the backend creates it: login
     * "appId_userName", password userName followed by the platform user id.
     */
    @Override
    public Observable<Boolean> signIn(ChatParticipant curUser, DomainSettings domainSetting) {
        this.curUser = curUser;
        initQBLibrary();
        // Example: app id 42 and user name "anna" give the login "42_anna". The password is the
        // user name with the platform user id appended.
        User user = new User(curUser.getId(), settings.getAppId() + "_" + curUser.getUserName(),
                curUser.getUserName() + curUser.getIdWL());
        qbUser = ModelMapper.toQbUser(user);
        // The chat login runs only after the REST sign-in emits a user. If that sign-in completes
        // with no item, defaultIfEmpty turns the empty result into a single false.
        return QbRxUtils.toObservable(QBUsers.signIn(qbUser))
                .flatMap(signedInUser -> loginToChat())
                .defaultIfEmpty(false);
    }

    private Observable<Boolean> loginToChat() {
        // Already logged in: emits true at once, without a second login.
        if (QBChatService.getInstance().isLoggedIn()) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> QBChatService.getInstance().login(qbUser, new QBEntityCallback<Object>() {
            @Override
            public void onSuccess(Object result, Bundle params) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onError(QBResponseException e) {
                // tryOnError keeps a late error from reaching a disposed subscriber. The SDK error
                // is wrapped as an API ChatException, unlike in signOut, which passes it on as is.
                emitter.tryOnError(new ChatException(ChatException.ExceptionType.API_EXCEPTION, e));
            }
        }));
    }

    @Override
    public Observable<Boolean> signOut() {
        // Runs when signOut is called, not on subscription, so the dialog is left even if the
        // returned observable is never subscribed.
        leaveDialog();
        // Emits true only after both the chat logout and the REST session sign-out finish. Items
        // of the sign-out call are dropped, and a failure of either step ends the chain with that
        // error.
        return Observable.<Boolean>create(emitter -> {
            // Not logged in to chat: the chat logout is skipped and the chain goes straight to the
            // REST sign-out.
            if (QBChatService.getInstance() == null || !QBChatService.getInstance().isLoggedIn()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            QBChatService.getInstance().logout(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle params) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }

                @Override
                public void onError(QBResponseException e) {
                    emitter.tryOnError(e);
                }
            });
        }).flatMap(loggedOut -> QbRxUtils.toObservable(QBUsers.signOut())
                .ignoreElements()
                .andThen(Observable.just(true)));
    }

    /**
     * Joins the dialog named in the settings; the room argument is not needed for that.
     */
    @Override
    public Observable<Boolean> joinChatDialog(ChatRoom curChatRoom) {
        // settings.getChatRoomId must be set before subscribing. The dialog is fetched by that id
        // over REST, then joined over chat.
        return QbRxUtils.toObservable(QBRestChatService.getChatDialogById(settings.getChatRoomId()))
                .flatMap(dialog -> Observable.<Boolean>create(emitter -> {
                    dialog.initForChat(QBChatService.getInstance());
                    DiscussionHistory history = new DiscussionHistory();
                    // Zero stanzas means the join replays no history, so earlier messages come
                    // only from getDialogMessages paging.
                    history.setMaxStanzas(0);
                    dialog.join(history, new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void result, Bundle params) {
                            // State changes only after the join succeeds. The page counter
                            // restarts at 0 for the newly joined dialog.
                            curDialog = dialog;
                            loadedMessagesCount = 0;
                            // From here on, processMessage receives the dialog's live messages.
                            curDialog.addMessageListener(BaseQbChatConnection.this);
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            emitter.tryOnError(e);
                        }
                    });
                }));
    }

    @Override
    public Observable<Boolean> leaveChatDialog(ChatRoom curChatRoom) {
        leaveDialog();
        return Observable.just(true);
    }

    private void leaveDialog() {
        if (curDialog == null) {
            return;
        }
        // The listener is removed before leaving, so no message reaches processMessage once the
        // dialog is dropped.
        curDialog.removeMessageListrener(this);
        try {
            curDialog.leave();
        } catch (XMPPException | SmackException.NotConnectedException e) {
            // Leave failures are only logged. curDialog is cleared below in every case, so a
            // failed leave still counts as left here.
            Timber.tag(TAG).e(e);
        }
        curDialog = null;
    }

    @Override
    public boolean isConnected() {
        // True only when the chat service exists and reports a live login; a joined dialog is not
        // required.
        return QBChatService.getInstance() != null && QBChatService.getInstance().isLoggedIn();
    }

    @Override
    public Observable<ChatAttachment> uploadAttachment(File file, String type) {
        // The MIME type is looked up from the file's extension. An unknown extension yields null,
        // which is stored as the content type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Uploaded with the public flag set, so the attachment gets the file's public URL. The
        // type is stored as the caller gave it.
        return QbRxUtils.toObservable(QBContent.uploadFileTask(file, true, null))
                .map(qbFile -> {
                    ChatAttachment attachment = new ChatAttachment();
                    attachment.setId(qbFile.getUid());
                    attachment.setName(qbFile.getName());
                    attachment.setType(type);
                    attachment.setContentType(mimeType);
                    attachment.setSize(qbFile.getSize());
                    attachment.setUrl(qbFile.getPublicUrl());
                    return attachment;
                });
    }

    @Override
    public Completable sendMessage(Message msg) {
        // A contact id of 0 addresses the whole dialog.
        return sendMessage(0, msg);
    }

    /**
     * Sends into the joined dialog and copies the message to the backend for the coaches in it.
     * contactID becomes the backend's recipient (0: the whole dialog).
     */
    @Override
    public Completable sendMessage(int contactID, Message msg) {
        // fromAction defers the chat send until subscription. The check below turns a missing or
        // unjoined dialog into an error for the subscriber.
        return Completable.fromAction(() -> {
            if (curDialog == null || !curDialog.isJoined()) {
                throw new ChatException(ChatException.ExceptionType.API_EXCEPTION, "Chat dialog is not joined");
            }
            msg.setDialogId(curDialog.getDialogId());
            msg.setSenderId(curUser.getId());
            // Milliseconds for the Message; QuickBlox gets seconds below, for example 12345678 ms
            // becomes 12345 s.
            msg.setDateSent(System.currentTimeMillis());
            QBChatMessage qbChatMessage = QBWrapper.QbMessageFromMessage(msg);
            // QuickBlox dates are in seconds.
            qbChatMessage.setDateSent(msg.getDateSent() / 1000);
            qbChatMessage.setProperty(MESSAGE_KEY_SAVE_TO_HISTORY, "1");
            // Markable, so read receipts can be sent for this message.
            qbChatMessage.setMarkable(true);
            curDialog.sendMessage(qbChatMessage);
            // The id that the send produced is copied back, so the backend copy carries the same
            // message id.
            msg.setId(qbChatMessage.getId());
        }).andThen(Completable.defer(() -> {
            // This request is built inside defer, after the chat send has completed, so msg
            // already has its id. Without an attachment, both attachment fields stay empty
            // strings.
            String attachmentId = "";
            String attachmentType = "";
            if (msg.hasAttachments()) {
                // Only the first attachment goes to the backend; any others reach the chat alone.
                attachmentId = msg.getAttachments().get(0).getId();
                attachmentType = msg.getAttachments().get(0).getType();
            }
            // A null text becomes an empty string. The coach list is whatever getGroupParticipants
            // last cached.
            SendMessageRequestInputParams params = new SendMessageRequestInputParams(curUser.getId(), contactID,
                    curDialog.getDialogId(), msg.getText() == null ? "" : msg.getText(), getCoachesIds(),
                    attachmentId, attachmentType, false, msg.getId());
            // Items from the backend call are ignored. Its failure fails the whole Completable
            // even though the chat message was already sent.
            return repository.sendDuplicateChatMessage(params).ignoreElements();
        }));
    }

    /**
     * Platform ids of the coaches in the dialog (type 2), comma separated.
     */
    private String getCoachesIds() {
        // Example: participants of types 2, 1 and 2 with platform ids 5, 8 and 9 give "5,9". With
        // no participant of type 2, the result is an empty string.
        StringBuilder listBuilder = new StringBuilder();
        for (ChatParticipant participant : participants) {
            if (participant.getType() == 2) {
                // The comma goes before every id but the first, so there is no leading or trailing
                // comma.
                if (listBuilder.length() > 0) {
                    listBuilder.append(",");
                }
                listBuilder.append(participant.getIdWL());
            }
        }
        return listBuilder.toString();
    }

    /**
     * The group members from the backend; those who are occupants of the dialog get type 2.
     */
    @Override
    public Observable<List<ChatParticipant>> getGroupParticipants() {
        // Each emission replaces the cached participants that getCoachesIds reads.
        return repository.loadGroupMembers()
                .map(members -> {
                    // With no joined dialog, the occupants are passed as null.
                    participants = ModelMapper.filterParticipantList(members,
                            curDialog != null ? curDialog.getOccupants() : null);
                    return participants;
                });
    }

    @Override
    public Completable markMessagesRead(List<Message> messages) {
        // No joined dialog: completes at once, and nothing is marked.
        if (curDialog == null) {
            return Completable.complete();
        }
        // The ids keep the order of the given messages. An empty list still makes the REST call,
        // with no ids.
        List<String> ids = new ArrayList<>(messages.size());
        for (Message message : messages) {
            ids.add(message.getId());
        }
        return QbRxUtils.toObservable(QBRestChatService.markMessagesAsRead(curDialog.getDialogId(), new StringifyArrayList<>(ids)))
                .ignoreElements();
    }

    @Override
    public Completable sendIsTypingNotification(int typing_state) {
        return Completable.fromAction(() -> {
            // Not in a dialog or not logged in: the notice is skipped, and the Completable still
            // completes.
            if (curDialog == null || !isConnected()) {
                return;
            }
            // Any value other than START_TYPING sends the stop notice.
            if (typing_state == TYPING_STATUS.START_TYPING) {
                curDialog.sendIsTypingNotification();
            } else {
                curDialog.sendStopTypingNotification();
            }
        });
    }

    @Override
    public boolean isSupportFeature(Feature feature) {
        // Every feature is reported as supported.
        return true;
    }

    /**
     * Newest first from QuickBlox, handed out oldest first. greater: the messages sent after
     * lastMessageTime (seconds); less: the page before the messages handed out so far. An empty
     * id asks for the latest page.
     */
    @Override
    public Observable<List<Message>> getDialogMessages(String id, int lastMessageTime, int count, Direction direction) {
        if (curDialog == null) {
            // Not joined: emits a single empty list without making a request.
            return Observable.just(Collections.emptyList());
        }
        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        messageGetBuilder.setLimit(count);
        // Newest first, so the limit keeps the latest messages and skip steps back through older
        // ones.
        messageGetBuilder.sortDesc(DATE_SENT);
        // Fetching pages does not mark messages read; that is left to markMessagesRead.
        messageGetBuilder.markAsRead(false);
        // With an empty id, neither filter is set, so the newest count messages come back.
        if (!TextUtils.isEmpty(id)) {
            if (Direction.greater.equals(direction)) {
                // Only messages whose date_sent is strictly after lastMessageTime, which must be
                // in seconds like the stored dates.
                messageGetBuilder.gt(DATE_SENT, lastMessageTime);
            } else {
                // Example: after a first page of 20 and 3 live messages, the counter is 23, so the
                // next older page skips the 23 newest and returns messages 24 to 43.
                messageGetBuilder.setSkip(loadedMessagesCount);
            }
        }
        return QbRxUtils.toObservable(QBRestChatService.getDialogMessages(curDialog, messageGetBuilder))
                .map(qbMessages -> {
                    synchronized (this) {
                        // Every page adds to the counter, greater pages included. processMessage
                        // adds to it as well, and both increments take the same instance lock.
                        loadedMessagesCount += qbMessages.size();
                    }
                    // Converted with the current session token and the own-user id.
                    return QBWrapper.messagesFromQBMessages(QBSessionManager.getInstance().getToken(),
                            settings, curUser.getId(), qbMessages);
                });
    }

    @Override
    public Observable<Integer> getTotalUnreadMessagesCount() {
        // Asks only about the dialog named in settings; the second argument is left null.
        return QbRxUtils.toObservable(QBRestChatService.getTotalUnreadMessagesCount(
                Collections.singleton(settings.getChatRoomId()), null));
    }

    @Override
    public ChatParticipant getCurrentUser() {
        return curUser;
    }

    @Override
    public void setMessageLister(AbsMessenger.ReceiveNewMessageListener messageListener) {
        // Replaces any earlier listener; null stops delivery.
        this.messageLister = messageListener;
    }

    @Override
    public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
        synchronized (this) {
            // Each live message pushes older ones one place back in the newest-first order, so
            // counting it keeps the skip for older pages in step.
            loadedMessagesCount++;
        }
        Message message = QBWrapper.messageFromQBMessage(QBSessionManager.getInstance().getToken(),
                settings, curUser.getId(), qbChatMessage);
        // With no listener set, the message is converted and then dropped.
        if (messageLister != null) {
            messageLister.onReceiveNewMessage(message);
        }
    }

    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage, Integer senderId) {
        // Errors are only logged; no listener hears of them.
        Timber.tag(TAG).e(e, "processError in dialog %s", dialogId);
    }

    /**
     * QuickBlox application credentials and end points, plus the dialog to join.
     */
    public static class Settings {
        /**
         * Used as a number in the login prefix and as a string in the SDK setup.
         */
        private final int appId;
        private final String authKey;
        private final String authSecret;
        private final String chatUrl;
        private final String apiUrl;
        /**
         * The one mutable setting. It must be set before joinChatDialog and
         * getTotalUnreadMessagesCount, which read it.
         */
        private String chatRoomId;

        public Settings(int appId, String authKey, String authSecret, String chatUrl, String apiUrl) {
            this.appId = appId;
            this.authKey = authKey;
            this.authSecret = authSecret;
            this.chatUrl = chatUrl;
            this.apiUrl = apiUrl;
        }

        public int getAppId() {
            return appId;
        }

        public String getAuthKey() {
            return authKey;
        }

        public String getAuthSecret() {
            return authSecret;
        }

        public String getChatUrl() {
            return chatUrl;
        }

        public String getAPIUrl() {
            return apiUrl;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }
    }
}
