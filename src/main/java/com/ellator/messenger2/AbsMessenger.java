package com.ellator.messenger2;

import android.os.Handler;
import android.os.Looper;

import com.ellator.messenger2.model.Message;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the messengers: keeps the unread message count and tells its listeners, on the main
 * thread, whenever it changes.
 */
public abstract class AbsMessenger {

    private final CopyOnWriteArrayList<UnreadMessageCountChangedListener> unreadMessageCountChangedListeners = new CopyOnWriteArrayList<>();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int unreadMessagesCount;

    /**
     * Loads the messages newer than the last one held and emits only those (an empty list when
     * nothing new arrived).
     */
    public abstract Observable<List<Message>> requestNewMessages();

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void addUnreadMessageCountChangedListener(UnreadMessageCountChangedListener listener) {
        unreadMessageCountChangedListeners.addIfAbsent(listener);
    }

    public void removeUnreadMessageCountChangedListener(UnreadMessageCountChangedListener listener) {
        unreadMessageCountChangedListeners.remove(listener);
    }

    protected void clearUnreadMessageCountChangedListeners() {
        unreadMessageCountChangedListeners.clear();
    }

    /**
     * Listeners hear only a changed value.
     */
    protected void setUnreadMessagesCount(final int count) {
        if (unreadMessagesCount == count) {
            return;
        }
        unreadMessagesCount = count;
        mainHandler.post(() -> {
            for (UnreadMessageCountChangedListener listener : unreadMessageCountChangedListeners) {
                listener.onUnreadMessagesCountChangedListener(count);
            }
        });
    }

    public interface ReceiveNewMessageListener {
        void onReceiveNewMessage(final Message newMessage);
    }

    public interface UnreadMessageCountChangedListener {
        void onUnreadMessagesCountChangedListener(final int newMessagesCount);
    }
}
