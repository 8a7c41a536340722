/*
 * Common contract for chat backends, covering sign-in and sign-out, listener subscription,
 * attachments, the unread count and the chat screen's fragment class. The default providePicasso
 * hands back the shared CustomPicassoProvider instance, and of() picks the proxy for a Provider
 * value.
 */
package com.vl.coaching.messenger;

import android.app.Activity;
import android.content.Context;

import com.ellator.core.models.ChatParticipant;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.ellator.messenger2.model.ChatAttachment;
import com.squareup.picasso.Picasso;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;

import io.reactivex.Observable;

import java.io.File;

public interface MessengerProvider {

    enum Provider {
        QB,
        RMDY
    }

    void setOfflineEnabled(boolean offline);

    void unbind(Activity activity);

    int getUnreadMessagesCount();

    <T> T reveal();

    default Picasso providePicasso() {
        return CustomPicassoProvider.getInstance().get();
    }

    void signIn(Activity activity);

    Observable<Boolean> signOut();

    void sendTrackerMessage(String message, String trackerType);

    void sendAttachmentMessage(ChatAttachment attachment);

    Observable<ChatAttachment> uploadAttachment(File file, String contentType);

    /**
     * MessengerManager returns null here when it has no backend.
     */
    Class<? extends AbsChatFragment> chatFragment();

    void subscribeForListeners(Activity from);

    void unsubscribeForListeners(Activity from);

    ChatParticipant getCurrentUser();

    static MessengerProvider of(final Context context, Provider provider) {
        // Only RMDY selects the RMDY proxy; QB or null yields a QB proxy built from the context.
        if (Provider.RMDY.equals(provider)) {
            return new RMDYMessangerProxy();
        }
        return new QBMessengerProxy(context);
    }

}
