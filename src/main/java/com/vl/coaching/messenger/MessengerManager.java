/*
 * Keeps one app-wide MessengerManager that holds the active chat backend and forwards the
 * MessengerProvider calls to it. With no backend, calls do nothing or return a fallback: null, 0,
 * a sign-out Observable of true, or an upload error. init creates the backend from the tenant chat
 * settings only when none exists. changeMessenger tears down the old backend and signs in and
 * subscribes the new one, and signOut drops the backend and marks the provider as -1.
 */
package com.vl.coaching.messenger;

import android.app.Activity;

import com.ellator.core.models.ChatParticipant;
import com.ellator.core.utils.RxUtils;
import com.ellator.messenger2.model.ChatAttachment;
import com.vl.coaching.App;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;
import com.vl.coaching.util.TenantSettings;

import io.reactivex.Observable;

import java.io.File;

import timber.log.Timber;

public class MessengerManager implements MessengerProvider {
    /**
     * Created on the first get() call.
     */
    private static MessengerManager INSTANCE;
    private static final String TAG = "MessengerManager";
    // 1 = QuickBlox, 2 = RMDY, -1 = none
    int curChatProvider;

    public static MessengerManager get() {
        if (INSTANCE == null) {
            INSTANCE = new MessengerManager();
        }
        return INSTANCE;
    }

    public boolean isRmdyChat() {
        return curChatProvider == 2;
    }

    private MessengerProvider currentMessenger;

    MessengerManager() {
    }

    /**
     * Does nothing once a backend exists, even if the tenant setting has since changed; switching
     * goes through changeMessenger.
     */
    public void init() {
        if (currentMessenger == null) {
            createMessenger(TenantSettings.getChatSettings().getChatProvider());
        }
    }

    public MessengerProvider getCurrentMessenger() {
        return currentMessenger;
    }

    @Override
    public void signIn(Activity activity) {
        Timber.tag(TAG).d("signIn ");
        Timber.tag(TAG).d("currentMessenger is " + currentMessenger);
        if (currentMessenger != null) {
            currentMessenger.signIn(activity);
        }
    }

    @Override
    public Observable<Boolean> signOut() {
        // The old backend's Observable is returned, but the fields are cleared now, before anyone
        // subscribes to it.
        Observable<Boolean> b;
        if (currentMessenger != null) {
            b = currentMessenger.signOut();
        } else {
            b = Observable.just(true);
        }
        currentMessenger = null;
        curChatProvider = -1;
        return b;
    }

    @Override
    public void sendTrackerMessage(String message, String trackerType) {
        if (currentMessenger != null) {
            currentMessenger.sendTrackerMessage(message, trackerType);
        }
    }

    @Override
    public Observable<ChatAttachment> uploadAttachment(File file, String contentType) {
        if (currentMessenger != null) {
            return currentMessenger.uploadAttachment(file, contentType);
        }
        return Observable.error(new Throwable("current Messenger Provider is null"));
    }

    @Override
    public void sendAttachmentMessage(ChatAttachment attachment) {
        if (currentMessenger != null) {
            currentMessenger.sendAttachmentMessage(attachment);
        }
    }

    @Override
    public Class<? extends AbsChatFragment> chatFragment() {
        if (currentMessenger != null) {
            return currentMessenger.chatFragment();
        }
        return null;
    }

    @Override
    public void subscribeForListeners(Activity activity) {
        Timber.tag(TAG).d("subscribeForListeners");
        Timber.tag(TAG).d("currentMessenger is " + currentMessenger);
        if (currentMessenger != null) {
            currentMessenger.subscribeForListeners(activity);
        }
    }

    public void changeMessenger(Activity from, int newProvider) {

        // Example: going from provider 1 to 2, the QB proxy is unbound and signed out, then an
        // RMDY proxy is created, signed in and subscribed. Asking for the current provider again
        // does nothing.
        if (curChatProvider != newProvider) {
            if (currentMessenger != null) {
                currentMessenger.unbind(from);
                // The sign-out Observable is subscribed here, since no caller receives it.
                RxUtils.safeSubscribe(currentMessenger.signOut());
            }
            // A provider other than 1 or 2 leaves no backend, so nothing is signed in.
            init(newProvider);
            if (currentMessenger != null) {
                currentMessenger.signIn(from);
                // The activity subscribed to the old messenger when it started; the new one needs it too.
                currentMessenger.subscribeForListeners(from);
            }
        }
    }

    private void init(int newMessenger) {
        createMessenger(newMessenger);
    }

    private MessengerProvider createMessenger(int newMessenger) {
        // The number is stored before the backend is built, so getCurrentChatProvider reports it
        // even when no backend results.
        curChatProvider = newMessenger;

        Timber.tag(TAG).e("Create new Messenger: %d", curChatProvider);
        if (curChatProvider == 1) {
            this.currentMessenger = new QBMessengerProxy(App.get());
        } else if (curChatProvider == 2) {
            this.currentMessenger = new RMDYMessangerProxy();
        } else {
            this.currentMessenger = null;
        }
        return this.currentMessenger;
    }

    public int getCurrentChatProvider() {
        return curChatProvider;
    }

    @Override
    public void unsubscribeForListeners(Activity activity) {
        if (currentMessenger != null) {
            currentMessenger.unsubscribeForListeners(activity);
        }
    }

    @Override
    public ChatParticipant getCurrentUser() {
        if (currentMessenger != null) {
            return currentMessenger.getCurrentUser();
        }
        return null;
    }

    @Override
    public void setOfflineEnabled(boolean enabled) {
        if (currentMessenger != null) {
            currentMessenger.setOfflineEnabled(enabled);
        }
    }

    @Override
    public void unbind(Activity activity) {
        if(currentMessenger != null){
            currentMessenger.unbind(activity);
        }
    }

    @Override
    public int getUnreadMessagesCount() {
        if (currentMessenger != null) {
            return currentMessenger.getUnreadMessagesCount();
        }
        return 0;
    }

    @Override
    public <T> T reveal() {
        // This is an unchecked cast to whatever T the caller expects, so a wrong type fails only
        // where the caller uses the result.
        return (T) currentMessenger;
    }
}
