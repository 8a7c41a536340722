/*
 * Puts the MessengerProvider calls onto one single-dialog messenger object built in the
 * constructor. The constructor reads the stored user and refresh intervals from Prefs. Listener
 * methods cast the given Activity to the messenger's listener interfaces, so the activity must
 * implement both. Send methods subscribe at once through RxUtils.observeIgnoreError and return
 * nothing to the caller. signOut clears the messenger field, so no other method here may be called
 * afterward.
 */
package com.vl.coaching.messenger;

import android.app.Activity;

import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.DialogRefreshIntervals;
import com.ellator.core.utils.RxUtils;
import com.ellator.messenger2.AbsMessenger;
import com.ellator.messenger2.Builder;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.vl.coaching.App;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;
import com.vl.coaching.ui.fragment.chat.RMDYChatFragment;
import com.vl.coaching.util.Prefs;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collections;

import timber.log.Timber;

/**
 * MessengerProvider that delegates to a single-dialog com.ellator.messenger2.Messenger.
 */
public class RMDYMessangerProxy implements MessengerProvider {
    /**
     * Tag for the Timber log lines this class writes.
     */
    private final static String TAG = RMDYMessangerProxy.class.getSimpleName();
    /**
     * Set once by the constructor and set to null by signOut.
     */
    com.ellator.messenger2.Messenger messenger;

    /**
     * The refresh intervals are passed to the Builder as seconds, unchanged from
     * DialogRefreshIntervals. The connection is created for the RMDY chat type, and the messenger
     * for a single dialog, both with the App instance as context.
     */
    RMDYMessangerProxy() {
        ChatParticipant user = Prefs.getUserData();
        DialogRefreshIntervals dri = Prefs.getRefreshSettings();
        Builder builder = new Builder();
        builder.user(user)
                .minInterval(dri.getMinSeconds())
                .maxInterval(dri.getMaxSeconds())
                .step(dri.getStepSeconds());
        messenger = com.ellator.messenger2.Messenger.create(ConnectionFactory.createChatConnection(user, App.get(),
                ConnectionFactory.ChatType.RMDY),
                builder, com.ellator.messenger2.Messenger.MessengerType.SingleDialog, App.get());
    }

    @Override
    public Class<? extends AbsChatFragment> chatFragment() {
        return RMDYChatFragment.class;
    }

    /**
     * Throws ClassCastException unless the activity implements both
     * UnreadMessageCountChangedListener and MessengerStateChangedListener.
     */
    @Override
    public void subscribeForListeners(Activity activity) {
        Timber.tag(TAG).d("subscribeForListeners");
        messenger.addUnreadMessageCountChangedListener((AbsMessenger.UnreadMessageCountChangedListener) activity);
        messenger.addMessengerStateChangedListener((com.ellator.messenger2.Messenger.MessengerStateChangedListener) activity);
    }

    /**
     * Mirrors subscribeForListeners; pass the same activity instance that was subscribed so both
     * listeners are removed.
     */
    @Override
    public void unsubscribeForListeners(Activity activity) {
        messenger.removeUnreadMessageCountChangedListener((AbsMessenger.UnreadMessageCountChangedListener) activity);
        messenger.removeMessengerStateChangedListener((com.ellator.messenger2.Messenger.MessengerStateChangedListener) activity);
    }

    /**
     * Leaves the messenger and its listeners as they are.
     */
    @Override
    public void unbind(Activity activity) {
    }

    @Override
    public void setOfflineEnabled(boolean offlineEnabled) {
        messenger.setOfflineEnabled(offlineEnabled);
    }

    @Override
    public int getUnreadMessagesCount() {
        return messenger.getUnreadMessagesCount();
    }

    /**
     * The cast is unchecked: the caller chooses T, and a wrong choice only fails where the caller
     * assigns the result.
     */
    @Override
    public <T> T reveal() {
        return (T) messenger;
    }

    @Override
    public void signIn(final Activity activity) {
        // Subscribes with no handlers, so the caller gets no sign-in result or error.
        RxUtils.observeIgnoreError(messenger.signIn(Prefs.getUserData(), App.get().getDomainSettings())).subscribe();
    }

    /**
     * The observable is taken before the field is cleared. Every later call on this proxy would
     * then throw NullPointerException.
     */
    @Override
    public Observable<Boolean> signOut() {
        Observable<Boolean> res = messenger.signOut();
        messenger = null;
        return res;
    }

    @Override
    public ChatParticipant getCurrentUser() {
        return messenger.getCurrentUser();
    }

    @Override
    public void sendTrackerMessage(String body, String trackerType) {
        Message msg = Message.from(body, "", trackerType);
        RxUtils.observeIgnoreError(messenger.sendMessage(msg)).subscribe();
    }

    @Override
    public Observable<ChatAttachment> uploadAttachment(File file, String type) {
        return messenger.uploadAttachment(file, type);
    }

    @Override
    public void sendAttachmentMessage(ChatAttachment attachment) {
        // The message carries only a one-element attachment list; no text is set here.
        Message message = new Message();
        message.setAttachments(Collections.singletonList(attachment));
        RxUtils.observeIgnoreError(messenger.sendMessage(message)).subscribe();
    }


}
