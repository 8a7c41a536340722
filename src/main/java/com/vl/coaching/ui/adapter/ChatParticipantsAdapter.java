/*
 * Lists chat participants for calling: the given contacts sorted by name, plus the current user
 * appended last and labeled as me. Each row binds a name, a status that decides whether the call
 * buttons show, and a circular avatar loaded through Picasso. The holder remembers the bound user
 * id and reports button clicks to OnCallUserListener with an audio-only flag. The current user is
 * fetched once in the constructor, and isMe compares every row against it.
 */
package com.vl.coaching.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.models.ChatParticipant;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Picasso;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.contacts.Contact;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class ChatParticipantsAdapter extends RecyclerView.Adapter<ChatParticipantsAdapter.ParticipantHolder>{

    private static final String TAG = "ChatParticipantsAdapter";

    private ArrayList<Contact> participants;
    private final ChatParticipant currentUser;
    private OnCallUserListener listener;

    private int textColorOnline;
    private int textColorOffline;
    private int textColorBusy;

    /**
     * Video follows the ALLOW_VIDEO preference, which defaults to true; audio is set to true in
     * the constructor.
     */
    private boolean isVideoEnabled;
    private boolean isAudioEnabled;

    private final Picasso picasso;

    /**
     * The caller's list is stored by reference, so the in-place sort and the appended current user
     * are visible to the caller too. The sort happens before the append, so the current user
     * always sits at the end whatever the name.
     */
    public ChatParticipantsAdapter(ArrayList<Contact> participants, OnCallUserListener listener){
        this.listener = listener;
        this.participants = participants;
        Collections.sort(this.participants, new Contact.ContactNameComparator());

        currentUser = MessengerManager.get().getCurrentMessenger().getCurrentUser();
        //Just add me to the list
        participants.add(Contact.fromChatParticipant(currentUser));

        Log.e("PARTICIPANT", "--------------");
        for (Contact contact : participants){
            Log.e("PARTICIPANT", String.valueOf(contact.getFirstName()));
        }

        this.textColorOnline = Res.getColor(R.color.text_participant_online);
        this.textColorOffline = Res.getColor(R.color.text_participant_offline);
        this.textColorBusy = Res.getColor(R.color.platform_accent);

        this.isVideoEnabled = Prefs.getBoolean("ALLOW_VIDEO", true);
        this.isAudioEnabled = true;

        picasso = App.get().getPicassoClient(null);
    }

    @Override
    public ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_participant, parent, false);
        return new ParticipantHolder(itemView, listener);
    }

    /**
     * The user id is stored on the holder first, because its click handler reads it to place
     * calls.
     */
    @Override
    public void onBindViewHolder(ParticipantHolder holder, int position) {
        Contact participant = participants.get(position);
        //Remember participant user ID
        holder.userId = participant.getUserID();
        //Bind participant name
        bindParticipantName(holder.name, participant);
        //Bind participant status
        bindParticipantStatus(holder, participant);
        //Bind participant avatar
        bindParticipantAvatar(holder.avatar, participant);
    }

    @Override
    public int getItemCount() {
        return participants == null ? 0 : participants.size();
    }

    /**
     * Missing first or last names become empty strings, so first name A with no last name gives "A
     * ". A name that is blank after trimming shows the unknown-user label.
     */
    private void bindParticipantName(TextView nameView, Contact participant) {
        if (isMe(participant)) {
            nameView.setText(R.string.general_me);
        } else {
            Timber.tag(TAG).d("participant:", participant.getCoachFullName());
            String nameParticipant = String.format("%s %s",
                    participant.getFirstName() == null ? "" : participant.getFirstName(),
                    participant.getLastName() == null ? "" : participant.getLastName());
            nameView.setText(TextUtils.isEmpty(nameParticipant.trim()) ? Res.getString(R.string.label_unknown_user) : nameParticipant);
        }
    }

    /**
     * Status 1 means online and shows the call buttons the flags allow, and status 2 means
     * offline. Any other value shows the contact's own status text in the accent color. Every
     * branch sets both buttons, so a recycled row never keeps an earlier row's buttons.
     */
    private void bindParticipantStatus(ParticipantHolder holder, Contact participant) {
        if (isMe(participant)) {
            holder.status.setText(null);
            holder.buttonCall.setVisibility(View.GONE);
            holder.buttonCallWithVideo.setVisibility(View.GONE);
        } else {
            if (participant.getCoachStatus() == 1){
                holder.status.setText(R.string.label_participant_online);
                holder.status.setTextColor(textColorOnline);
                holder.buttonCall.setVisibility(isAudioEnabled ? View.VISIBLE : View.GONE);
                holder.buttonCallWithVideo.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
            } else if (participant.getCoachStatus() == 2){
                holder.status.setText(R.string.label_participant_offline);
                holder.status.setTextColor(textColorOffline);
                holder.buttonCall.setVisibility(View.GONE);
                holder.buttonCallWithVideo.setVisibility(View.GONE);
            } else {
                holder.status.setText(participant.getCoachStatusText());
                holder.status.setTextColor(textColorBusy);
                holder.buttonCall.setVisibility(View.GONE);
                holder.buttonCallWithVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pending request is cancelled first, so a recycled view cannot receive an image loaded
     * for its previous row. A null URL sets the thumbnail directly.
     */
    private void bindParticipantAvatar(ImageView imageView, Contact participant) {
        String avatarUrl = isMe(participant) ? Prefs.getString("photourl key", null)
                : participant.getImageUrl();

        picasso.cancelRequest(imageView);

        if (avatarUrl != null) {
            picasso.load(avatarUrl)
                    .placeholder(R.drawable.thumbnail)
                    .error(R.drawable.thumbnail)
                    .transform(Transformations.intoCircle())
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.thumbnail);
        }
    }

    /**
     * Matches on user id only.
     */
    private boolean isMe(Contact participant){
        return participant.getUserID() == currentUser.getId();
    }

    /**
     * isAudioOnly is true for the plain call button and false for the video button.
     */
    public interface OnCallUserListener{
        void callUser(int userID, boolean isAudioOnly);
    }

    /**
     * userId stays -1 until the row is bound. onClick ignores clicks while it is negative or when
     * no listener is set.
     */
    static class ParticipantHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView name;
        TextView status;
        View buttonCall;
        View buttonCallWithVideo;
        int userId;
        OnCallUserListener listener;

        ParticipantHolder(View itemView, OnCallUserListener listener) {
            super(itemView);
            userId = -1;
            this.listener = listener;
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.status);
            buttonCall = itemView.findViewById(R.id.button_call);
            buttonCallWithVideo = itemView.findViewById(R.id.button_call_with_video);
            buttonCall.setOnClickListener(this);
            buttonCallWithVideo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (userId >= 0 && listener != null) {
                switch (v.getId()) {
                    case R.id.button_call:
                        listener.callUser(userId, true);
                        break;
                    case R.id.button_call_with_video:
                        listener.callUser(userId, false);
                        break;
                    case R.id.button_accept:
                        listener.callUser(userId, true);
                        break;
                }
            }
        }
    }
}
