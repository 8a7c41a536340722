package com.vl.coaching.messenger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.core.helper.CollectionsUtil;
import com.quickblox.users.model.QBUser;
import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.exception.ChatException;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.vl.coaching.App;
import com.vl.coaching.AppStatus;
import com.vl.coaching.CrashlyticsLogger;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

final public class Messenger implements AppStatus.Listener {
    /**
     * Longest time span, in milliseconds, for messages from one sender to count as one run.
     */
    final static long MESSAGES_SEQUENCE_MAX_DELAY = 1000 * 60 * 10; //10 minutes
    /**
     * Upper bound on a message's position within a run.
     */
    final static int MESSAGES_IN_STACK = 10000;

    private App appContext;
    private QBHelper qbHelper; //Quickblox chat helper
    private List<Activity> messengerSubscribers; //activities that subscribed to Messenger Events
    private List<MessengerStateChangedListener> messengerStateChangedListeners; // all the listeners
    private List<Message> messageHistory;
    private List<ReceiveNewMessageListener> receiveNewMessageListeners;
    private List<UnreadMessageCountChangedListener> unreadMessageCountChangedListeners;
    private List<MessagesListener> messagesRequestListeners;
    private List<UserIsTypingListener> userIsTypingListeners;
    private List<MessengerExceptionListener> messengerExceptionListeners;
    private List<ChatParticipantsListChangedListener> chatParticipantsListChangedListeners;
    private List<OnMessageUpdatedListener> messageUpdatedListeners;
    private List<ChatParticipantPresenceChangedListener> chatParticipantPresenceChangedListeners;
    private List<ChatConnectionListener> connectionListeners;
    // 0 - online, 1 - not initialized
    private int messengerState = 1;

    private int unreadMessagesCount;
    private SparseArray<ChatParticipant> chatParticipants;
    private ChatParticipant currentUser;
    private boolean isOfflineEnabled = true;
    private boolean isStopped;

    private Messenger(Context context) {
        Log.e("Messenger", "Messenger()");
        // Only the application context is kept, so the singleton holds no activity.
        this.appContext = (App) context.getApplicationContext();

        isStopped = false;
        messengerSubscribers = new ArrayList<>();
        messengerStateChangedListeners = new ArrayList<>();
        messageHistory = new ArrayList<>();
        receiveNewMessageListeners = new ArrayList<>();
        unreadMessageCountChangedListeners = new ArrayList<>();
        messagesRequestListeners = new ArrayList<>();
        userIsTypingListeners = new ArrayList<>();
        messengerExceptionListeners = new ArrayList<>();
        chatParticipantsListChangedListeners = new ArrayList<>();
        messageUpdatedListeners = new ArrayList<>();
        chatParticipantPresenceChangedListeners = new ArrayList<>();
        connectionListeners = new ArrayList<>();

        chatParticipants = new SparseArray<>();
    }

    private static Messenger instance;
    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public static Messenger get(Context context) {
        if (instance == null) {
            synchronized (Messenger.class) {
                if (instance == null) {
                    instance = new Messenger(context);
                }
            }
        }
        return instance;
    }

    public void bindToActivity(Activity activity) {
        CrashlyticsLogger.logMessenger("BIND ACTIVITY: " + activity.getClass().getSimpleName());
        Log.e("Messenger", "bindToActivity: " + activity.getClass().getName());
        messengerSubscribers.add(activity);
        // Chat starts only with the first bound activity. Binding the same activity twice adds it
        // twice, so it then has to be unbound twice before the messenger closes.
        if (messengerSubscribers.size() == 1) {
            initMessenger();
        }
    }

    public void unbindFromActivity(Activity activity) {
        Log.e("Messenger", "unbindFromActivity: " + activity.getClass().getName());
        CrashlyticsLogger.logMessenger("UNBIND ACTIVITY: " + activity.getClass().getSimpleName());
        // Resetting isStopped here stops firstActivityStarted from rejoining a chat that is being
        // closed.
        isStopped = false;
        messengerSubscribers.remove(activity);
        // The messenger closes once the last bound activity unbinds.
        if (messengerSubscribers.isEmpty()) {
            closeMessenger(false);
        }
    }

    @Override
    public void firstActivityStarted() {
        Log.e("Messenger", "firstActivityStarted");
        // Rejoins only if lastActivityStopped left the chat, so the first start after init doesn't
        // log in twice.
        if (isStopped) {
            joinChat();
            isStopped = false;
        }
    }

    @Override
    public void lastActivityStopped() {
        Log.e("Messenger", "lastActivityStopped");
        // When offline mode is off, the chat stays joined while the app is in the background.
        if (isOfflineEnabled) {
            isStopped = true;
            leaveChat();
        }
    }

    @SuppressWarnings("WeakerAccess")
    private void initMessenger() {
        Log.e("Messenger", "initMessenger");
        // The helper is created only when chat is enabled in prefs. Otherwise qbHelper stays null,
        // and methods that use it without a null check must not be called.
        final boolean isEnabled = Prefs.getBoolean("IS_CHAT_ENABLED", false);
        if (isEnabled) {
            CrashlyticsLogger.logMessenger("initMessenger");
            try {
                qbHelper = new QBHelper();
                qbHelper.initQBChatSystem();
            } catch (ChatException e) {
                L.e(e);
                e.printStackTrace();
                reportException(e);
            }
        }
    }

    public void retryChatInit() {
        // Retries only while the state is 1, not initialised. Once online, this is a no-op.
        if (messengerState == 1) {
            qbHelper.retryChatInit();
        }
    }

    public void setOfflineEnabled(boolean isOfflineEnabled) {
        this.isOfflineEnabled = isOfflineEnabled;
    }

    public void closeMessenger(boolean isLoggingOut) {
        Log.e("Messenger", "closeMessenger");
        final boolean isEnabled = Prefs.getBoolean("IS_CHAT_ENABLED", false);
        // Does nothing when chat is disabled in prefs or was never initialised, so calling it
        // twice is harmless.
        if (isEnabled) {
            if (qbHelper != null) {
                CrashlyticsLogger.logMessenger("closeMessenger");
                qbHelper.signOutFromChat(isLoggingOut);

                messengerSubscribers.clear();
                messengerStateChangedListeners.clear();
                messageHistory.clear();
                receiveNewMessageListeners.clear();
                unreadMessageCountChangedListeners.clear();
                messagesRequestListeners.clear();
                userIsTypingListeners.clear();
                messengerExceptionListeners.clear();
                chatParticipantsListChangedListeners.clear();
                messageUpdatedListeners.clear();
                chatParticipantPresenceChangedListeners.clear();
                connectionListeners.clear();
                messageHistory.clear();

                // The count becomes -1 after close, not 0, until the helper reports a new value.
                unreadMessagesCount = -1;
                currentUser = null;
                chatParticipants.clear();

                qbHelper = null;
                // The state is set directly, without notifying anyone, because the state listeners
                // were cleared above.
                messengerState = 1;
            }
        }
    }


    //-------------------------v v v help methods v v v-----------------------------------------------
    private void joinChat() {
        if (qbHelper != null) { qbHelper.loginToQbChat(); }
    }

    private void leaveChat() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (qbHelper != null) { qbHelper.logoutFromQbChat(null); }
            }
        };

        // Keeps the logout call off the main thread. On a worker thread it runs inline.
        if (Utils.isMainThread()) {
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            runnable.run();
        }
    }

    private int getMessengerState() { return messengerState; }

    public boolean isOnline() { return getMessengerState() == 0; }

    public boolean isConnected() {
        return qbHelper.isConnected();
    }

    public boolean isJoinedToRoom() {
        return qbHelper.isJoinedToDialog();
    }

    public void sendMessage(String messageText, boolean isAutoInvoked) {
        qbHelper.sendMessageToQB(messageText, chatParticipants, isAutoInvoked);
    }

    public void sendTrackerMessage(String messageText, String systemMesageType) {
        qbHelper.sendTrackerMessageToQB(messageText, chatParticipants, systemMesageType);
    }

    public void sendMessage(Message message, boolean isAutoInvoked) {
        qbHelper.sendMessageToQB(message, chatParticipants, isAutoInvoked);
    }

    //upload file to quickblox
    public void uploadAttachment (final File file, final String systemMessageType,
                                  final AttachmentUploadListener callback) {
        // Without a callback there is nobody to get the result, so the upload is not started.
        if (callback != null) {
            qbHelper.uploadAttachment(file, systemMessageType, callback);
        }
    }

    //In general is automatically, but if something wrong, it can be request manually
    public void requestChatParticipantsUpdate() {
        // Posted to the UI thread. The helper is checked when the post runs, because
        // closeMessenger may have cleared it in the meantime.
        Utils.runOnUiThread(()->{
            if (qbHelper != null) {
                qbHelper.requestChatParticipantsUpdate();
            }
        });
    }

    public List<Message> getMessageHistory() {
        // Returns a copy, so callers can't change the stored history order.
        return new ArrayList<>(messageHistory);
    }

    public void requestMessagesWithOffset(final int offset, final int limit) {
        // Offset 0 is kept for the full reload that replaces the whole history in
        // setMessageHistory. This path only loads older pages, which are prepended.
        if (offset == 0) throw new AssertionError("ERROR");
        qbHelper.getDialogMessages(offset, limit, null);
    }

    public int getUnreadMessagesCount() { return unreadMessagesCount; }

    public void removeMessengerStateChangedListener(MessengerStateChangedListener listener) {
        messengerStateChangedListeners.remove(listener);
    }

    public void addMessengerStateChangedListener(MessengerStateChangedListener listener) {
        if (listener != null) {
            messengerStateChangedListeners.add(listener);
            // A new listener gets the current state at once, so it doesn't wait for the next
            // change.
            listener.onMessengerStateChanged(messengerState);
        }
    }

    public void removeReceiveNewMessageListener(ReceiveNewMessageListener listener) {
        receiveNewMessageListeners.remove(listener);
    }

    public void addReceiveNewMessageListener(ReceiveNewMessageListener listener) {
        // Only this listener list rejects duplicates. Adding to the other lists twice means two
        // callbacks for each event.
        if (listener != null && !receiveNewMessageListeners.contains(listener)) {
            receiveNewMessageListeners.add(listener);
        }
    }

    public void removeUnreadMessageCountChangedListener(UnreadMessageCountChangedListener listener) {
        unreadMessageCountChangedListeners.remove(listener);
    }

    public void addUnreadMessageCountChangedListener(UnreadMessageCountChangedListener listener) {
        if (listener != null) {
            unreadMessageCountChangedListeners.add(listener);
        }
    }

    public void removeMessagesRequestListener(MessagesListener listener) {
        messagesRequestListeners.remove(listener);
    }

    public void addMessagesRequestListener(MessagesListener listener) {
        if (listener != null) {
            messagesRequestListeners.add(listener);
        }
    }

    public void removeUserIsTypingListener(UserIsTypingListener listener) {
        userIsTypingListeners.remove(listener);
    }

    public void addUserIsTypingListener(UserIsTypingListener listener) {
        if (listener != null) {
            userIsTypingListeners.add(listener);
        }
    }

    public void removeMessengerExceptionListener(MessengerExceptionListener listener) {
        messengerExceptionListeners.remove(listener);
    }

    public void addMessengerExceptionListener(MessengerExceptionListener listener) {
        if (listener != null) {
            messengerExceptionListeners.add(listener);
        }
    }

    public void removeChatParticipantsListChangedListener(ChatParticipantsListChangedListener listener) {
        chatParticipantsListChangedListeners.remove(listener);
    }

    public void addChatParticipantsListChangedListener(ChatParticipantsListChangedListener listener) {
        if (listener != null) {
            chatParticipantsListChangedListeners.add(listener);

            if (chatParticipants != null) {
                listener.onChatParticipantsListChanged(chatParticipants);
            }
        }
    }

    public void removeMessageUpdatedListener(OnMessageUpdatedListener listener) {
        messageUpdatedListeners.remove(listener);
    }

    public void addMessageUpdatedListener(OnMessageUpdatedListener listener) {
        if (listener != null) {
            messageUpdatedListeners.add(listener);
        }
    }

    public void removeChatParticipantPresenceChangedListener(ChatParticipantPresenceChangedListener listener) {
        chatParticipantPresenceChangedListeners.remove(listener);
    }

    public void addChatParticipantPresenceChangedListener(ChatParticipantPresenceChangedListener listener) {
        if (listener != null) {
            chatParticipantPresenceChangedListeners.add(listener);
        }
    }

    public void removeConnectionListener(ChatConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addConnectionListener(ChatConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void markMessageAsDelivered(Message message) {
        //mark that message was delivered (remotely and locally)
        final int userId = currentUser.getId();
        // Own messages are never marked. The local delivered id is set only when the remote call
        // reports success, and currentUser must be set.
        if (message.getSenderId() != userId) {
            boolean wasDelivered = qbHelper.markQbMessageAsDelivered(QBWrapper.QbMessageFromMessage(message));
            if (wasDelivered) {
                message.setDeliveredId(userId);
            }
        }
    }

    public void markMessageAsRead(Message message) {
        //mark that message was read (remotely and locally)
        final int userId = currentUser.getId();
        if (message.getSenderId() != userId) {
            boolean wasRead = qbHelper.markQbMessageAsRead(QBWrapper.QbMessageFromMessage(message));
            if (wasRead) {
                message.setReadId(userId);
                // Each message confirmed as read lowers the cached unread count by one.
                reportUnreadMessagesCountChanged(getUnreadMessagesCount() - 1);
            }
        }
    }

    public void markMessagesAsRead(List<Message> messages) {
        //mark that messages was read (remotely and locally)
        if (messages != null) {
            final int userId = currentUser.getId();
            for (Message message : messages) {
                // Messages the user has already read are skipped, so the unread count is not
                // lowered twice for them.
                if (!message.getReadIds().contains(userId)) {
                    markMessageAsRead(message);
                }
            }
        }
    }


    public void markMessagesAsReadById(final List<String> messageIds) {
        qbHelper.markQbMessagesAsReadById(messageIds);
        // Marking by id resets the count straight to 0, whatever the ids were.
        reportUnreadMessagesCountChanged(0);
    }

    public void sendIsTypingNotification(final int status) {
        qbHelper.sendIsTypingNotification(status);
    }

    @SuppressWarnings("unused")
    public Observable<SparseArray<ChatParticipant>> getChatParticipants() {
        return Observable.fromCallable(this::getOnlineParticipants)
                .flatMap(onlineParticipants -> {
                    if (CollectionsUtil.isEmpty(onlineParticipants)) {
                        return Observable.just(chatParticipants);
                    }

                    // Sets the status on the cached participant objects in place, so holders of
                    // getCachedChatParticipants see the change too. An empty online list leaves
                    // the statuses as they are.
                    for (int idx = 0; idx < chatParticipants.size(); idx++) {
                        final int userId = chatParticipants.keyAt(idx);
                        final ChatParticipant participant = chatParticipants.get(userId);
                        final boolean isOnline = onlineParticipants.contains(participant.getId());
                        // participant chat status: 1 - online, 2 - offline
                        participant.setChatStatus(isOnline ? 1 : 2);
                    }

                    return Observable.just(chatParticipants);
                });
    }

    public SparseArray<ChatParticipant> getCachedChatParticipants() {
        // Returns the live array, not a copy. setChatParticipants can swap this array on the first
        // load.
        return chatParticipants;
    }

    private List<Integer> getOnlineParticipants() {
        if (qbHelper == null) {
            return new ArrayList<>();
        }
        return qbHelper.getOnlineParticipants();
    }

    public ChatParticipant getCurrentUser() { return currentUser; }

    public static void initQBLibrary() {
        BaseQbHelper.initQBLibrary();
    }

    public static QBUser getCurrentUserCredentials() {
        return BaseQbHelper.getCurrentUser();
    }

    /**
     * Passes the chat helper's callbacks into Messenger state and listener lists. The constructor
     * can throw ChatException, which initMessenger reports.
     */
    private class QBHelper extends BaseQbHelper {
        private QBHelper() throws ChatException {
            Log.e("Messenger", "QBHelper()");
        }

        @Override
        protected void setCurrentUser(ChatParticipant user) { Messenger.this.setCurrentUser(user); }

        @Override
        protected void setUnreadMessagesCount(int count) { Messenger.this.setUnreadMessagesCount(count); }

        @Override
        protected void setHistory(final List<Message> history, final int offset) {
            Messenger.this.setMessageHistory(history, offset);
        }

        @Override
        protected void setParticipants(SparseArray<ChatParticipant> participants) {
            Messenger.this.setChatParticipants(participants);
            Messenger.this.reportParticipantsListChanged(participants);
        }

        @Override
        protected void markOnlineParticipants(Collection<Integer> onlineParticipants) {
            // Only sets participants online and never sets anyone offline. Ids not in the cache
            // are ignored.
            if (onlineParticipants != null) {
                Log.e("Messenger", "markOnlineParticipants: " + onlineParticipants.size());
                for (Integer id : onlineParticipants) {
                    if (chatParticipants.get(id) != null) {
                        chatParticipants.get(id).setChatStatus(1);
                    }
                }
            }
        }

        @Override
        protected void setChatInit(final boolean isInitialized) {
            Messenger.this.setChatInit(isInitialized);
        }

        @Override
        protected void reportException(final ChatException ex) {
            Messenger.this.reportException(ex);
        }

        @Override
        public void processMessage(String s, QBChatMessage qbChatMessage, Integer integer) {
            Messenger.this.reportNewMessageReceived(QBWrapper.messageFromQBMessage(user.getId(), qbChatMessage));
        }

        @Override
        public void processError(String s, QBChatException e, QBChatMessage qbChatMessage, Integer integer) {
            reportException(new ChatException(10, e));
        }

        @Override
        public void processUserIsTyping(String dialogId, Integer id) {
            Messenger.this.reportUserTypingStatusChanged(id, TYPING_STATUS.START_TYPING);
        }

        @Override
        public void processUserStopTyping(String dialogId, Integer id) {
            Messenger.this.reportUserTypingStatusChanged(id, TYPING_STATUS.FINISH_TYPING);
        }

        @Override
        public void processPresence(String s, QBPresence qbPresence) {
            // Presence updates for users who are not cached are ignored.
            final ChatParticipant participant = chatParticipants.get(qbPresence.getUserId());
            if (participant != null) {
                final boolean isOnline = qbPresence.getType() == QBPresence.Type.online;
                participant.setChatStatus(isOnline ? 1 : 2);
                reportChatParticipantPresenceChanged(participant);
            }
        }

        @Override
        public void processMessageDelivered(String messageId, String s1, Integer id) {
            // Receipts for messages not in the local history are dropped.
            Message message = getMessageById(messageId);
            if (message == null) return;

            message.setDeliveredId(id);
            messageUpdated(message);
        }

        @Override
        public void processMessageRead(String messageId, String s1, Integer id) {
            Message message = getMessageById(messageId);
            if (message == null) return;

            message.setReadId(id);
            messageUpdated(message);
        }

        @Override
        protected void onJoinedToDialog(boolean isJoined, String dialogId) {
            for (ChatConnectionListener listener: connectionListeners) {
                listener.joinedToDialog(isJoined);
            }
        }

        @Override
        public void connected(XMPPConnection connection) {
            // The base handler runs before listeners are told, so they see the helper state after
            // the event.
            super.connected(connection);
            for (ChatConnectionListener listener: connectionListeners) {
                listener.connected(isJoinedToRoom());
            }
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            super.authenticated(connection, resumed);
            for (ChatConnectionListener listener : connectionListeners) {
                listener.authenticated(isJoinedToRoom(), resumed);
            }
        }

        @Override
        public void connectionClosed() {
            super.connectionClosed();
            for (ChatConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            super.connectionClosedOnError(e);
            for (ChatConnectionListener listener : connectionListeners) {
                listener.connectionClosedOnError(e);
            }
        }

        @Override
        public void reconnectionSuccessful() {
            super.reconnectionSuccessful();
            for (ChatConnectionListener listener: connectionListeners) {
                listener.reconnectionSuccessful(isJoinedToRoom());
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            super.reconnectingIn(seconds);
            for (ChatConnectionListener listener: connectionListeners) {
                listener.reconnectingIn(seconds);
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            super.reconnectionFailed(e);
            L.e(e);
            for (ChatConnectionListener listener: connectionListeners) {
                listener.reconnectionFailed(e);
            }
        }

        @Override
        protected long getLastMessageDate() {
            // -1 means there is no local history. Otherwise the last element is the newest
            // message, because new messages are appended and older pages are prepended.
            return messageHistory.isEmpty() ? -1 : messageHistory.get(messageHistory.size()-1).getDateSent();
        }
    }

    private void setCurrentUser(ChatParticipant user) { this.currentUser = user; }

    private void setChatParticipants(SparseArray<ChatParticipant> chatParticipants) {
        // On the first load the new array is taken as is, and the current user is added when the
        // server list lacks them, so lookups by sender id also find our own messages. With no
        // current user yet, the array is taken and nothing is added.
        if (this.chatParticipants == null || this.chatParticipants.size() == 0) {
            this.chatParticipants = chatParticipants;
            if (currentUser == null) return;
            if (chatParticipants.get(currentUser.getId(), null) == null) {
                this.chatParticipants.put(currentUser.getId(), currentUser);
            }

        } else {
            // participants of type 2 that are already known become type 4 until the new list overrides them
            for (int i = 0; i < this.chatParticipants.size(); i++) {
                if (this.chatParticipants.valueAt(i).getType() == 2) {
                    this.chatParticipants.valueAt(i).setType(4);
                }
            }

            // put overwrites entries with the same id. Known participants missing from the new
            // list stay with their old data, including the type 4 set above, and that type makes
            // handleExtraMessageAction ask for another update.
            for (int i = 0; i < chatParticipants.size(); i++) {
                ChatParticipant participant = chatParticipants.valueAt(i);
                this.chatParticipants.put(participant.getId(), participant);
            }
        }
    }

    private void setMessageHistory(final List<Message> messagesHistory, final int offset) {
        // Without a current user nothing is stored. markMessageAsDelivered below reads the user
        // id.
        if (currentUser == null) return;

        if (messagesHistory != null) {
            int myUserId = currentUser.getId();
            for (Message message : messagesHistory) {
                if (!message.getDeliveredIds().contains(myUserId)) {
                    markMessageAsDelivered(message);
                }

            }

            // Offset 0 means a full reload. The old history is replaced by the very list object
            // passed in, so later appends and prepends go into that list. isNotEmpty is read
            // before clear() so listeners learn whether a history was shown before.
            if (offset == 0) {
                boolean isNotEmpty = !messageHistory.isEmpty() ;
                messageHistory.clear();
                messageHistory = messagesHistory;
                for (MessagesListener listener : messagesRequestListeners) {
                    listener.onMessagesHistoryLoaded(messagesHistory, isNotEmpty);
                }
            } else {
                // A non-zero offset is an older page. It goes to the front so the history stays
                // oldest first, which reportNewMessageReceived and getLastMessageDate rely on when
                // they read the last element.
                messageHistory.addAll(0, messagesHistory);
                for (MessagesListener listener : messagesRequestListeners) {
                    listener.onRequestedMessagesReceived(messagesHistory, offset);
                }
            }
        }
    }

    private void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
        reportUnreadMessagesCountChanged(unreadMessagesCount);
    }

    private void setMessengerState(final int state) {
        messengerState = state;
        CrashlyticsLogger.logMessenger("setMessengerState (state=" + state + ")");
        reportMessengerStateChanged(state);
    }

    private void reportMessengerStateChanged(final int newState) {
        for (MessengerStateChangedListener listener : messengerStateChangedListeners) {
            listener.onMessengerStateChanged(newState);
        }
    }

    /**
     * Appends an incoming message and works out its place in a run. A message joins the run of the
     * previous one only when the same sender sent both, the run is still shorter than
     * MESSAGES_IN_STACK, and the whole run fits in MESSAGES_SEQUENCE_MAX_DELAY. Otherwise its
     * position in the stack is left as it came.
     */
    private void reportNewMessageReceived(final Message newMessage) {
        if (!messageHistory.isEmpty()) {
            int idx = messageHistory.size() - 1;
            Message previousMessage = messageHistory.get(idx);
            int countsTheSame = previousMessage.getPositionInStack();

            if (previousMessage.getSenderId() == newMessage.getSenderId() &&
                    previousMessage.getPositionInStack() < MESSAGES_IN_STACK) {

                long difference = newMessage.getDateSent() - previousMessage.getDateSent();
                // The loop walks back countsTheSame messages from the previous one, and the sum
                // telescopes into "new message time minus the time of the first message of the
                // run". For example, with the previous message at position 2 and gaps of 2, 4 and
                // 3 minutes, the span is 9 minutes, within 10, so the new message gets position 3.
                // A position of 0 skips the loop and only the gap to the previous message counts.
                if (previousMessage.getPositionInStack() > 0 ) {

                    for (int i = 0; i < countsTheSame; i ++){
                        idx = idx - 1;
                        // Near the start of the history the index can drop below 0. Those steps
                        // add nothing, so the span covers only the messages that are actually
                        // held.
                        if (idx < 0 || idx >=messageHistory.size()) {
                            continue;
                        }

                        Message oldestMessage = messageHistory.get(idx);

                        difference += previousMessage.getDateSent() - oldestMessage.getDateSent();
                        previousMessage = oldestMessage;
                    }
                }

                // The limit is inclusive and in milliseconds: 1000 * 60 * 10 = 600000, so a run
                // spanning exactly 10 minutes still counts.
                if (difference <= MESSAGES_SEQUENCE_MAX_DELAY) {
                    newMessage.setPositionInStack(countsTheSame + 1);
                }
            }
        }

        messageHistory.add(newMessage);

        Utils.runOnUiThread(() -> {
            for (ReceiveNewMessageListener listener : receiveNewMessageListeners) {
                listener.onReceiveNewMessage(newMessage);
            }
        });

        // Only messages from other users raise the unread count.
        if (currentUser != null) {
            if (newMessage.getSenderId() != currentUser.getId()) {
                reportUnreadMessagesCountChanged(getUnreadMessagesCount() + 1);
            }
        }

        handleExtraMessageAction(newMessage);
    }

    //Here you can add extra actions, if you get special system message from quickblox
    private void handleExtraMessageAction(final Message newMessage) {
        if (newMessage.getProperties() != null) {
            if (newMessage.getProperties().containsKey("SystemMessageType")) {
                if (newMessage.getProperties().get("SystemMessageType") != null) {
                    String typeAsString = newMessage.getProperties().get("SystemMessageType");

                    // The property must be a String holding an integer. Any other type throws
                    // ClassCastException, and non-numeric text throws NumberFormatException out of
                    // message handling.
                    final int messageType = Integer.valueOf(typeAsString);
                    boolean validType = messageType == 1 ||
                            messageType == 2 ||
                            messageType == 3;

                    // Only types 1 to 3 cause a participants refresh. Any other value is only
                    // recorded in Crashlytics.
                    if (validType) {
                        if (qbHelper != null) {
                            qbHelper.requestChatParticipantsUpdate();
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(
                                new IllegalStateException("Error. Undefined systemMessage type: " + messageType));
                    }
                }
            }
        }

        // A message from a sender who is not cached, or is still marked type 4, triggers a
        // participants refresh, so the list catches up with new or changed members.
        final ChatParticipant sender = chatParticipants.get(newMessage.getSenderId());
        if (sender == null || sender.getType() == 4) {
            requestChatParticipantsUpdate();
        }
    }

    private void reportParticipantsListChanged(final SparseArray<ChatParticipant> newParticipantsList) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ChatParticipantsListChangedListener listener : chatParticipantsListChangedListeners) {
                    listener.onChatParticipantsListChanged(newParticipantsList);
                }
            }
        });
    }

    private void messageUpdated(final Message message) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnMessageUpdatedListener listener : messageUpdatedListeners) {
                    listener.onMessageUpdated(message);
                }
            }
        });
    }

    private void reportUserTypingStatusChanged(final int userId, final int typingState) {
        // Typing events from the current user are dropped. currentUser must be non-null here.
        if (userId != currentUser.getId()) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserIsTypingListener listener : userIsTypingListeners) {
                        listener.onUserTypingStatusChanged(userId, typingState);
                    }
                }
            });
        }
    }

    /**
     * The field is updated before the UI post, so getUnreadMessagesCount already returns the new
     * value when listeners run.
     */
    private void reportUnreadMessagesCountChanged(final int newCount) {
        unreadMessagesCount = newCount;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UnreadMessageCountChangedListener listener : unreadMessageCountChangedListeners ) {
                    listener.onUnreadMessagesCountChangedListener(newCount);
                }
            }
        });
    }

    private void reportChatParticipantPresenceChanged(final ChatParticipant participant) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (ChatParticipantPresenceChangedListener listener: chatParticipantPresenceChangedListeners) {
                    listener.onChatParticipantPresenceChanged(participant);
                }
            }
        });
    }

    private Message getMessageById(final String messageId) {
        for (Message m : messageHistory) {
            if (m.getId().equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    private void setChatInit(final boolean isSuccess) {
        // Success maps to state 0 (online), and failure to 1 (not initialised).
        setMessengerState(isSuccess ? 0 : 1);
    }

    private void reportException(final ChatException ex) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e(ex);
                ex.printStackTrace();
                for (MessengerExceptionListener listener : messengerExceptionListeners) {
                    listener.onException(ex);
                }
            }
        });

    }
    //------------------------- ^ ^ ^ help methods ^ ^ ^-----------------------------------------------

    //-------------------------listeners-----------------------------------
    public interface MessengerStateChangedListener {
        void onMessengerStateChanged(final int newMessengerState);
    }

    public interface UserIsTypingListener {
        void onUserTypingStatusChanged(final int userId, final int typingStatus);
    }

    public interface UnreadMessageCountChangedListener {
        void onUnreadMessagesCountChangedListener(final int newMessagesCount);
    }

    public interface MessagesListener {
        void onMessagesHistoryLoaded(final List<Message> allMessages, boolean wasNotEmpty);
        void onRequestedMessagesReceived(final List<Message> newMessages, final int offset);
    }

    public interface ReceiveNewMessageListener {
        void onReceiveNewMessage(final Message newMessage);
    }

    public interface OnMessageUpdatedListener {
        void onMessageUpdated(final Message message);
    }

    public interface MessengerExceptionListener {
        void onException(ChatException e);
    }

    public interface ChatParticipantsListChangedListener {
        void onChatParticipantsListChanged(final SparseArray<ChatParticipant> newParticipantsList);
    }

    public interface ChatParticipantPresenceChangedListener {
        void onChatParticipantPresenceChanged(final ChatParticipant chatParticipant);
    }

    public interface OnlineUsersRequestListener {
        void onUsersOnlineReceived(final List<Integer> onlineUsers);
    }

    public interface ChatConnectionListener {
        void connected(final boolean isJoined);
        void authenticated(final boolean isJoined, final boolean isResumed);
        void connectionClosed();
        void connectionClosedOnError(final Exception e);
        void reconnectingIn(final int seconds);
        void reconnectionSuccessful(final boolean isJoined);
        void reconnectionFailed(final Exception e);
        void joinedToDialog(final boolean isJoinedToDialog);
    }

    public interface AttachmentUploadListener {
        void onSuccess(ChatAttachment attachment);
        void onError(final Exception e);
    }

    //-------------------------TYPING_STATUS-------------------------------
    public static class TYPING_STATUS {
        public static final int START_TYPING = 1;
        public static final int FINISH_TYPING = 2;
    }

    //-------------------------ChatConstants-------------------------------
    @Retention(RetentionPolicy.SOURCE)
    public @interface AttachmentType {
        String PHOTO_TYPE = "photo";
        String IMAGE_TYPE = "image";
        String VIDEO_TYPE = "video";
        String AUDIO_TYPE = "audio";

        String CONTENT_TYPE_KEY = "content-type";
        String TYPE_KEY = "type";
        String NAME_KEY = "name";
        String URL_KEY = "url";
        String SIZE_KEY = "size";
        String ID_KEY = "id";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatStatus {
        int ONLINE = 0;
        int OFFLINE = 1;
    }
}
