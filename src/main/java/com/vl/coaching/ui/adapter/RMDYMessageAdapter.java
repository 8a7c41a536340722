/*
 * Chooses the avatar shown beside each chat message: the sender's own picture when the message
 * carries one, otherwise a system icon or a default coach icon. Everything else about drawing
 * messages is inherited from BaseMessagesAdapter.
 */
package com.vl.coaching.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.vl.coaching.R;

import timber.log.Timber;

public class RMDYMessageAdapter extends BaseMessagesAdapter {

    private static final String TAG = RMDYMessageAdapter.class.getSimpleName();

    public RMDYMessageAdapter(AppCompatActivity activity, AbsMessagesAdapter.OnMessageClickListener onMessageClickListener) {
        super(activity, onMessageClickListener);
    }

    @Override
    protected void displayParticipantAvatar(Message message, ImageView authorAvatar) {
        Timber.tag(TAG).d("message :tSenderAvatar:" + message.getSenderAvatar());
        // TextUtils.isEmpty treats both null and an empty string as having no avatar, so either
        // case falls through to a built-in drawable.
        if (!TextUtils.isEmpty(message.getSenderAvatar())) {
            displayAvatar(authorAvatar, message.getSenderAvatar());
        } else {
            // sender id -1 marks system messages
            if (message.getSenderId() == -1) {
                authorAvatar.setImageResource(R.drawable.ic_system_avatar);
            } else {
                authorAvatar.setImageResource(R.drawable.default_coach_avatar);
            }
        }
    }
}
