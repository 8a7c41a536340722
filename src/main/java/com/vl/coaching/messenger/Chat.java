/*
 * Declares the operations of a chat backend: logging in and out, joining, leaving and loading a
 * dialog, sending messages and typing state, marking messages read or delivered, and uploading
 * attachments.
 */
package com.vl.coaching.messenger;

import android.util.SparseArray;

import com.quickblox.chat.model.QBChatMessage;
import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.Message;

import java.io.File;
import java.util.List;

public interface Chat {

    void initDialog();

    void joinChatDialog();

    void loadNewMessages();

    void logoutFromQbChat(Runnable onComplete);

    void loginToQbChat();

    void signInChat();

    void signOutFromChat(boolean resetSession);

    List<Integer> getOnlineParticipants();

    /**
     * Messages are requested as a skip count and a take count, with onComplete passed in for the
     * caller.
     */
    void getDialogMessages(final int skip, final int takeCount, final Runnable onComplete);

    void getTotalUnreadMessagesCount();

    /**
     * Sends a prepared Message. isAutoInvoked is passed along with it.
     */
    void sendMessageToQB(Message message, SparseArray<ChatParticipant> participants, boolean isAutoInvoked);

    /**
     * Same as the Message overload but takes raw text instead of a prepared Message.
     */
    void sendMessageToQB(String msg, SparseArray<ChatParticipant> participants, boolean isAutoInvoked);

    void sendIsTypingNotification(int typingState);

    void leaveChatDialog();

    boolean markQbMessageAsRead(QBChatMessage chatMessage);

    boolean markQbMessageAsDelivered(QBChatMessage chatMessage);

    void markQbMessagesAsReadById(List<String> ids);

    /**
     * Upload results come back through the Messenger.AttachmentUploadListener, not through a
     * return value.
     */
    void uploadAttachment(File file, String contentType, Messenger.AttachmentUploadListener attachmentUploadListener);

    String getSessionToken();

    boolean isConnected();
}
