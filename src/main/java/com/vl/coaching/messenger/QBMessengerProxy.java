/*
 * Adapts a Messenger obtained from the context to MessengerProvider. Signing in binds it to the
 * activity, and signing out closes it at once. Listener subscription casts the activity to
 * Messenger's listener types. The callback-based attachment upload is wrapped in an Observable
 * that either emits one attachment and completes, or fails.
 */
package com.vl.coaching.messenger;

import android.app.Activity;
import android.content.Context;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.vl.coaching.ui.fragment.ChatFragment;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.Collections;

import timber.log.Timber;

public class QBMessengerProxy implements MessengerProvider {
    Messenger messenger;
    private static final String TAG = "QBMessengerProxy";


    @Override
    public void setOfflineEnabled(boolean offline) {
        messenger.setOfflineEnabled(offline);
    }

    @Override
    public void unbind(Activity activity) {
        messenger.unbindFromActivity(activity);
    }

    @Override
    public int getUnreadMessagesCount() {
        return messenger.getUnreadMessagesCount();
    }

    @Override
    public <T> T reveal() {
        return  (T)messenger;
    }

    QBMessengerProxy(Context context) {
        this.messenger = Messenger.get(context);
    }

    @Override
    public void signIn(Activity from) {
        messenger.bindToActivity(from);
    }

    @Override
    public Observable<Boolean> signOut() {
        // The close happens when signOut is called, not on subscription; the returned Observable
        // only reports true.
        messenger.closeMessenger(true);
        return Observable.just(true);
    }

    @Override
    public void sendTrackerMessage(String message, String trackerType) {
        // Tracker messages are dropped while the messenger is offline.
        if (messenger.isOnline()) {
            messenger.sendTrackerMessage(message, trackerType);
        }
    }

    @Override
    public void sendAttachmentMessage(ChatAttachment attachment) {
        // The attachment is sent as the only content of a new Message.
        Message msg = new Message();
        msg.setAttachments(Collections.singletonList(attachment));
        messenger.sendMessage(msg, true);
    }

    @Override
    public Class<? extends AbsChatFragment> chatFragment() {
        return ChatFragment.class;
    }

    @Override
    public void subscribeForListeners(Activity from) {
        // The activity must implement both listener interfaces, or these casts throw
        // ClassCastException.
        messenger.addUnreadMessageCountChangedListener((Messenger.UnreadMessageCountChangedListener)from);
        messenger.addMessengerStateChangedListener((Messenger.MessengerStateChangedListener)from);
    }

    @Override
    public void unsubscribeForListeners(Activity from) {
        // Removal mirrors the subscribe casts for the same activity.
        messenger.removeUnreadMessageCountChangedListener((Messenger.UnreadMessageCountChangedListener)from);
        messenger.removeMessengerStateChangedListener((Messenger.MessengerStateChangedListener)from);
    }

    @Override
    public ChatParticipant getCurrentUser() {
        return messenger.getCurrentUser();
    }

    @Override
    public Observable<ChatAttachment> uploadAttachment(File file, String contentType) {
        // The upload starts anew on each subscription, and is skipped if the subscriber has
        // already disposed.
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                messenger.uploadAttachment(file, contentType,
                        new Messenger.AttachmentUploadListener() {
                            @Override
                            public void onSuccess(ChatAttachment attachment) {
                                // onNext followed by onComplete, so each upload yields exactly one
                                // attachment.
                                emitter.onNext(attachment);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Exception e) {
                                processOnError(emitter, e);
                            }
                        });
            }
        });
    }

    /**
     * Routes an upload failure to the emitter. If onError itself throws, fatal errors are
     * rethrown. Other errors are wrapped together with the original exception in a
     * CompositeException and handed to the RxJava global error handler, and a failure in that
     * handler is only printed.
     */
    private <T> void processOnError(ObservableEmitter<T> emitter, Exception e) {
        Timber.tag(TAG).e("processOnError ");
        try {
            emitter.onError(e);
        } catch (Throwable errorResult) {
            Timber.tag(TAG).e("error result %s", errorResult.getLocalizedMessage());
            Exceptions.throwIfFatal(errorResult);
            CompositeException composite = new CompositeException(e, errorResult);
            try {
                RxJavaPlugins.getErrorHandler().accept(composite);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
