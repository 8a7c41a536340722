package com.ellator.messenger2;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Messenger over a ChatConnection that has no live channel: messages are pulled on request, by
 * the auto refresher, and the unread count is refreshed on sign-in and on every chat push.
 * The messages held so far are published, oldest first, through getMessagesData().
 */
public class Messenger extends AbsMessenger implements FCMObserver.OnPushListener {

    private static final String TAG = "Messenger2";
    /**
     * Number of messages asked for in one request.
     */
    private static final int PAGE_SIZE = 20;

    public enum MessengerType {
        /**
         * One dialog, the one the connection was set up for.
         */
        SingleDialog
    }

    // 0 - online, 1 - not initialized
    private int messengerState = 1;

    private final ChatConnection connection;
    private final MessengerType messengerType;
    private final FCMObserver fcmObserver;
    private final CopyOnWriteArrayList<MessengerStateChangedListener> messengerStateChangedListeners = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final MutableLiveData<List<Message>> messagesData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AutoRefresher autoRefresher;
    private boolean isAutoRefreshStarted;
    private boolean isOfflineEnabled = true;

    private Messenger(ChatConnection connection, MessengerType messengerType, Context context) {
        this.connection = connection;
        this.messengerType = messengerType;
        // Pushes reach the messenger only when the application hands them on.
        Context appContext = context.getApplicationContext();
        this.fcmObserver = appContext instanceof FCMObserver ? (FCMObserver) appContext : null;
    }

    /**
     * The builder's intervals are in seconds.
     */
    public static Messenger create(ChatConnection connection, Builder builder, MessengerType messengerType, Context context) {
        Messenger messenger = new Messenger(connection, messengerType, context);
        messenger.setRefreshIntervals(builder.getMinInterval(), builder.getMaxInterval(), builder.getStep());
        return messenger;
    }

    //-------------------------state-----------------------------------
    public void addMessengerStateChangedListener(MessengerStateChangedListener listener) {
        messengerStateChangedListeners.addIfAbsent(listener);
    }

    public void removeMessengerStateChangedListener(MessengerStateChangedListener listener) {
        messengerStateChangedListeners.remove(listener);
    }

    private void setMessengerState(final int state) {
        if (messengerState == state) {
            return;
        }
        messengerState = state;
        mainHandler.post(() -> {
            for (MessengerStateChangedListener listener : messengerStateChangedListeners) {
                listener.onMessengerStateChanged(state);
            }
        });
    }

    public boolean isOnline() {
        return messengerState == 0 && connection.isConnected();
    }

    /**
     * There is no live connection to leave while the app is in the background, so the flag is
     * only kept.
     */
    public void setOfflineEnabled(boolean offlineEnabled) {
        isOfflineEnabled = offlineEnabled;
    }

    public boolean isOfflineEnabled() {
        return isOfflineEnabled;
    }

    //-------------------------session-----------------------------------
    /**
     * Signs in and, for a single dialog, joins the connection's own dialog. On success the
     * messenger goes online, listens to chat pushes and loads the unread count.
     */
    public Observable<Boolean> signIn(ChatParticipant user, ChatConnection.DomainSettings domainSettings) {
        return connection.signIn(user, domainSettings)
                .flatMap(signedIn -> signedIn && MessengerType.SingleDialog.equals(messengerType)
                        ? connection.joinChatDialog(null)
                        : Observable.just(signedIn))
                .doOnNext(isSignedIn -> {
                    Timber.tag(TAG).d("signIn: %s", isSignedIn);
                    if (isSignedIn) {
                        if (fcmObserver != null) {
                            fcmObserver.register(this);
                        }
                        setMessengerState(0);
                        refreshUnreadMessagesCount();
                    }
                });
    }

    /**
     * Stops polling and push handling and drops the messages and listeners before the connection
     * signs out.
     */
    public Observable<Boolean> signOut() {
        stopAutoRefresh();
        if (fcmObserver != null) {
            fcmObserver.unRegister(this);
        }
        disposables.clear();
        synchronized (messages) {
            messages.clear();
        }
        messagesData.postValue(new ArrayList<>());
        setMessengerState(1);
        messengerStateChangedListeners.clear();
        clearUnreadMessageCountChangedListeners();
        return connection.signOut();
    }

    public ChatParticipant getCurrentUser() {
        return connection.getCurrentUser();
    }

    //-------------------------messages-----------------------------------
    public LiveData<List<Message>> getMessagesData() {
        return messagesData;
    }

    /**
     * The first call loads the latest page; later calls load what came after the last message
     * held. New incoming messages are marked as read, since they are shown by the chat screen
     * that asked for them.
     */
    @Override
    public Observable<List<Message>> requestNewMessages() {
        Message last = getLastMessage();
        Observable<List<Message>> request = last == null
                ? connection.getDialogMessages(null, 0, PAGE_SIZE, ChatConnection.Direction.greater)
                : connection.getDialogMessages(last.getId(), (int) (last.getDateSent() / 1000), PAGE_SIZE, ChatConnection.Direction.greater);
        return request
                .map(this::addMessages)
                .doOnNext(this::markIncomingMessagesRead);
    }

    /**
     * Loads the page before the oldest message held. Emits whether older messages may still
     * exist, that is whether a full page came back.
     */
    public Observable<Boolean> requestMessagesHistory() {
        Message first = getFirstMessage();
        if (first == null) {
            return requestNewMessages().map(newMessages -> newMessages.size() >= PAGE_SIZE);
        }
        return connection.getDialogMessages(first.getId(), (int) (first.getDateSent() / 1000), PAGE_SIZE, ChatConnection.Direction.less)
                .map(olderMessages -> {
                    addMessages(olderMessages);
                    return olderMessages.size() >= PAGE_SIZE;
                });
    }

    public Completable sendMessage(String text) {
        Message message = new Message();
        message.setText(text);
        return sendMessage(message);
    }

    public Completable sendMessage(Message message) {
        return connection.sendMessage(message);
    }

    public Observable<ChatAttachment> uploadAttachment(File file, String type) {
        return connection.uploadAttachment(file, type);
    }

    public Completable sendIsTypingNotification(int typingState) {
        return connection.sendIsTypingNotification(typingState);
    }

    /**
     * Adds the messages not held yet, keeps the list oldest first and publishes a copy. Returns
     * the messages that were added.
     */
    private List<Message> addMessages(List<Message> received) {
        List<Message> added = new ArrayList<>();
        List<Message> snapshot;
        synchronized (messages) {
            Set<String> knownIds = new HashSet<>();
            for (Message message : messages) {
                knownIds.add(message.getId());
            }
            for (Message message : received) {
                if (knownIds.add(message.getId())) {
                    added.add(message);
                }
            }
            messages.addAll(added);
            Collections.sort(messages, Message.ASC);
            snapshot = new ArrayList<>(messages);
        }
        Collections.sort(added, Message.ASC);
        // The observers may change the list they get, so each gets its own copy.
        messagesData.postValue(snapshot);
        return added;
    }

    private Message getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private Message getFirstMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(0);
        }
    }

    /**
     * Incoming message types are odd.
     */
    private void markIncomingMessagesRead(List<Message> newMessages) {
        List<Message> incoming = new ArrayList<>();
        for (Message message : newMessages) {
            if (message.getType() % 2 == 1) {
                incoming.add(message);
            }
        }
        if (incoming.isEmpty()) {
            return;
        }
        disposables.add(connection.markMessagesRead(incoming)
                .andThen(connection.getTotalUnreadMessagesCount())
                .subscribeOn(Schedulers.io())
                .subscribe(this::setUnreadMessagesCount,
                        throwable -> Timber.tag(TAG).e(throwable, "markMessagesRead")));
    }

    private void refreshUnreadMessagesCount() {
        disposables.add(connection.getTotalUnreadMessagesCount()
                .subscribeOn(Schedulers.io())
                .subscribe(this::setUnreadMessagesCount,
                        throwable -> Timber.tag(TAG).e(throwable, "getTotalUnreadMessagesCount")));
    }

    @Override
    public void onReceiveNewPush(String message) {
        Timber.tag(TAG).d("onReceiveNewPush: %s", message);
        refreshUnreadMessagesCount();
    }

    //-------------------------auto refresh-----------------------------------
    /**
     * Intervals in seconds. Must be called on a thread with a Looper, which runs the polling.
     */
    public void setRefreshIntervals(int minInterval, int maxInterval, int step) {
        boolean wasStarted = isAutoRefreshStarted;
        stopAutoRefresh();
        autoRefresher = new AutoRefresher(step * 1000L, minInterval * 1000L, maxInterval * 1000L, this);
        if (wasStarted) {
            startAutoRefresh();
        }
    }

    /**
     * A second start while polling is a no-op.
     */
    public void startAutoRefresh() {
        if (autoRefresher != null && !isAutoRefreshStarted) {
            isAutoRefreshStarted = true;
            autoRefresher.start();
        }
    }

    public void stopAutoRefresh() {
        if (autoRefresher != null) {
            autoRefresher.stop();
        }
        isAutoRefreshStarted = false;
    }

    public interface MessengerStateChangedListener {
        void onMessengerStateChanged(final int newMessengerState);
    }
}
