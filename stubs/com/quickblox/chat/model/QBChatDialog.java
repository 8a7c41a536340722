// Stand-in for the QuickBlox Android SDK 3.x (not served here): a group dialog handle; join state, listeners and messages live in LocalQuickBlox (shared by every handle of the same dialog id).
package com.quickblox.chat.model;

import com.quickblox.LocalQuickBlox;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogParticipantListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QBChatDialog {
    private final String dialogId;
    private final List<Integer> occupants;
    private QBChatService chatService;

    public QBChatDialog(String dialogId, List<Integer> occupants) {
        this.dialogId = dialogId;
        this.occupants = new ArrayList<>(occupants);
    }

    public String getDialogId() {
        return dialogId;
    }

    /** Occupants as of when this handle was fetched. */
    public List<Integer> getOccupants() {
        return occupants;
    }

    public void initForChat(QBChatService chatService) {
        this.chatService = chatService;
    }

    /** Needs the chat login; history.getMaxStanzas() > 0 replays that many latest messages to the listeners after joining. */
    public void join(DiscussionHistory history, QBEntityCallback<Void> callback) {
        QBUser me = QBChatService.getInstance().getUser();
        LocalQuickBlox.join(dialogId, me == null ? null : me.getId(), history == null ? -1 : history.getMaxStanzas(), callback);
    }

    public boolean isJoined() {
        QBUser me = QBChatService.getInstance().getUser();
        return me != null && LocalQuickBlox.isJoined(dialogId, me.getId());
    }

    public void leave() throws XMPPException, SmackException.NotConnectedException {
        LocalQuickBlox.leave(dialogId, me());
    }

    public Collection<Integer> requestOnlineUsers()
            throws XMPPException, SmackException.NotConnectedException, SmackException.NoResponseException {
        me();
        return LocalQuickBlox.getOnlineUsers(dialogId);
    }

    /** Sets id, dialog id, sender and date on the message, stores it and delivers it to the dialog's message listeners (the sender's too). */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        LocalQuickBlox.send(dialogId, message, me());
    }

    public void sendIsTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        LocalQuickBlox.typing(dialogId, me(), true);
    }

    public void sendStopTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        LocalQuickBlox.typing(dialogId, me(), false);
    }

    public void deliverMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        LocalQuickBlox.addStatus(dialogId, message.getId(), me(), false);
    }

    public void readMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        LocalQuickBlox.addStatus(dialogId, message.getId(), me(), true);
    }

    public void addMessageListener(QBChatDialogMessageListener l) {
        LocalQuickBlox.messageListeners(dialogId).add(l);
    }

    public void removeMessageListrener(QBChatDialogMessageListener l) {
        LocalQuickBlox.messageListeners(dialogId).remove(l);
    }

    public void addIsTypingListener(QBChatDialogTypingListener l) {
        LocalQuickBlox.typingListeners(dialogId).add(l);
    }

    public void removeIsTypingListener(QBChatDialogTypingListener l) {
        LocalQuickBlox.typingListeners(dialogId).remove(l);
    }

    public void addParticipantListener(QBChatDialogParticipantListener l) {
        LocalQuickBlox.participantListeners(dialogId).add(l);
    }

    public void removeParticipantListener(QBChatDialogParticipantListener l) {
        LocalQuickBlox.participantListeners(dialogId).remove(l);
    }

    /**
     * Login stands in for the connection here: a missing chat user counts as not connected, while
     * in the SDK this exception comes from the XMPP connection being down.
     */
    private static int me() throws SmackException.NotConnectedException {
        QBUser me = QBChatService.getInstance().getUser();
        if (me == null) throw new SmackException.NotConnectedException();
        return me.getId();
    }

    @Override
    public String toString() {
        return "QBChatDialog{" + dialogId + ", occupants=" + occupants + "}";
    }
}
