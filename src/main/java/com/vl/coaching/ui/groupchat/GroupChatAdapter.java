/*
 * Binds a list of group chat posts into a RecyclerView. Each row uses one of two layouts chosen by
 * post type and shows text, an optional attachment image, a time label, the author avatar and a
 * reply button with a comment counter. Callers change the data through updateList, replacePosts,
 * addPost, insertPosts and updatePost, and each of these copies or changes the internal list and
 * sends the matching change notification. Bubble and text colors are resolved once in the
 * constructor, from remote screen resources with local colors as fallback, and reused on every
 * bind. Taps on a row's views are routed by view id to OnGroupChatClickListener with the holder's
 * adapter position.
 */
package com.vl.coaching.ui.groupchat;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.resources.RemoteResourceProvider;
import com.ellator.core.utils.UiUtils;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.GroupChatHolder> {

    /**
     * Receives taps and is passed unchanged to every holder; it may be null, in which case holders
     * ignore clicks.
     */
    private OnGroupChatClickListener clickListener;
    /**
     * Null until the first list is supplied; in that state getItemCount reports 0, and addPost and
     * insertPosts create the list lazily.
     */
    private List<DiscussionPost> discussionPosts;
    /**
     * Bubble and text colors are all assigned by obtainChatColors in the constructor and are
     * non-null afterwards, since each falls back to a local resource color; updateMessageColor
     * unboxes them into ints.
     */
    private Integer incomingMessageColor;
    private Integer outgoingMessageColor;
    private Integer outgoingDraftMessageColor;
    private Integer incomingMessageCoachColor;

    private Integer incomingMessageTextColor;
    private Integer incomingMessageCoachTextColor;
    private Integer outgoingMessageTextColor;

    private final Picasso picasso;
    /**
     * Target edge in pixels for attachment images, computed once from the display metrics.
     */
    private int resizeImageToWidth;


    /**
     * Every callback receives the holder's adapter position, which can be RecyclerView.NO_POSITION
     * if the row is no longer bound; getDiscussionPost returns null for such values.
     */
    public interface OnGroupChatClickListener {
        void onGroupChatClick(int adapterPosition);
        void onAttachmentGroupChatClick(int adapterPosition);
        void onReplyClick(int adapterPosition);
    }

    /**
     * Colors are obtained here before anything can bind, so updateMessageColor always finds them
     * set.
     */
    GroupChatAdapter(
            OnGroupChatClickListener clickListener
    ) {
        this.clickListener = clickListener;
        Calendar today = Calendar.getInstance();
        obtainChatColors();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Uses 60% of the shorter screen side so images fit in either orientation. On a 1080x1920
        // display this is (int)(1080*0.6) = 648 px, and images are resized into a 648x648 box.
        resizeImageToWidth = (int) (Math.min(Res.getDisplayMetrics().heightPixels, Res.getDisplayMetrics().widthPixels) * 0.6f);
        picasso = App.get().getPicassoClient("", true);
    }

    @NonNull
    @Override
    public GroupChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // viewType comes from getItemViewType, which is the post's own type; any value other than
        // OUTGOING or INCOMING fails fast here.
        switch (viewType) {
            case DiscussionPost.Type.OUTGOING: // outgoing
                view = inflater.inflate(R.layout.row_group_chat_outgoing, parent, false);
                break;
            case DiscussionPost.Type.INCOMING: // incoming
                view = inflater.inflate(R.layout.row_group_chat_incoming, parent, false);
                break;
            default:
                throw new IllegalArgumentException("Invalid message type. Must be one of " + DiscussionPost.Type.class);
        }
        return new GroupChatHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatHolder holder, int position) {
        // Each helper fully sets the visibility of the views it touches, because a recycled holder
        // still shows the previous post's state.
        DiscussionPost discussionPost = discussionPosts.get(position);
        bindMessage(discussionPost, holder);
        bindMessageDateAndAuthorInfo(discussionPost, holder, position);
        updateMessageColor(discussionPost, holder.text);
        bindReplyButton(discussionPost, holder);
    }

    @Override
    public int getItemCount() {
        return discussionPosts == null ? 0 : discussionPosts.size();
    }

    /**
     * Copies into a new list so later changes to the caller's list cannot reach the adapter
     * without a notification; the whole list is then re-bound.
     */
    public void updateList(List<DiscussionPost> discussionPosts) {
        this.discussionPosts = new LinkedList<>(discussionPosts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return discussionPosts.get(position).getType();
    }

    /**
     * Appends at the end; with 10 posts the new one lands at index 10, and only that row is
     * announced as inserted.
     */
    public void addPost(DiscussionPost discussionPost) {
        if (discussionPosts == null) {
            discussionPosts = new LinkedList<>();
        }
        discussionPosts.add(discussionPost);
        notifyItemInserted(discussionPosts.size() - 1);
    }

    /**
     * Prepends an older page at the top. With 5 posts shown and 20 loaded, rows 0..19 are
     * announced as inserted and the old first post, now at index 20, is re-bound so its row is
     * refreshed below the loaded page. When the list was null or empty there is no such row to
     * refresh.
     */
    public void insertPosts(List<DiscussionPost> loadingResult) {
        if (loadingResult == null || loadingResult.isEmpty()) {
            return;
        }
        boolean isListNotEmpty;
        if (discussionPosts == null) {
            discussionPosts = new LinkedList<>(loadingResult);
            isListNotEmpty = false;
        } else {
            isListNotEmpty = discussionPosts.size() > 0;
            discussionPosts.addAll(0, loadingResult);
        }
        notifyItemRangeInserted(0, loadingResult.size());
        if (isListNotEmpty) {
            notifyItemChanged(loadingResult.size());
        }
    }

    /**
     * Same effect as updateList: a full copy followed by a full re-bind.
     */
    public void replacePosts(List<DiscussionPost> loadingResult) {
        discussionPosts = new LinkedList<>(loadingResult);
        notifyDataSetChanged();
    }

    /**
     * The list must already exist and the position must be valid for it.
     */
    public void updatePost(int position, DiscussionPost discussionPost) {
        discussionPosts.set(position, discussionPost);
        notifyItemChanged(position);
    }

    /**
     * Bounds-checked lookup that returns null for a null list, a negative position or a position
     * past the end, instead of throwing.
     */
    public DiscussionPost getDiscussionPost(int position) {
        DiscussionPost discussionPost = null;
        if (discussionPosts != null && position >= 0 && position < discussionPosts.size()) {
            discussionPost = discussionPosts.get(position);
        }
        return discussionPost;
    }

    /**
     * Posts with an attachment use the reply button and counter overlaid on the image, and other
     * posts use the plain ones. Every branch sets all four views so nothing stale remains. The
     * counter shows only for a non-zero CommentsCounter, and the yellow icon marks new comments;
     * for example, CommentsCounter 3 with new comments gives a visible "3" and the yellow icon.
     */
    private void bindReplyButton(DiscussionPost discussionPost, GroupChatHolder holder) {
        if (discussionPost.hasAttachment()) {
            holder.buttonReply.setVisibility(View.GONE);
            holder.commentCounter.setVisibility(View.GONE);
            holder.buttonReplyImage.setVisibility(View.VISIBLE);
            if (discussionPost.CommentsCounter != 0) {
                holder.commentCounterImage.setVisibility(View.VISIBLE);
                holder.commentCounterImage.setText(String.valueOf(discussionPost.CommentsCounter));
                if (discussionPost.isHasNewComments()) {
                    holder.buttonReplyImage.setImageResource(R.drawable.ic_reply_button_yellow);
                } else {
                    holder.buttonReplyImage.setImageResource(R.drawable.ic_reply_button);
                }
            } else {
                holder.buttonReplyImage.setImageResource(R.drawable.ic_reply_button);
                holder.commentCounterImage.setVisibility(View.GONE);
            }
        } else {
            holder.buttonReply.setVisibility(View.VISIBLE);
            holder.buttonReplyImage.setVisibility(View.GONE);
            holder.commentCounterImage.setVisibility(View.GONE);
            if (discussionPost.CommentsCounter != 0) {
                holder.commentCounter.setVisibility(View.VISIBLE);
                holder.commentCounter.setText(String.valueOf(discussionPost.CommentsCounter));
                if (discussionPost.isHasNewComments()) {
                    holder.buttonReply.setImageResource(R.drawable.ic_reply_button_yellow);
                } else {
                    holder.buttonReply.setImageResource(R.drawable.ic_reply_button);
                }
            } else {
                holder.buttonReply.setImageResource(R.drawable.ic_reply_button);
                holder.commentCounter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one row's views, looked up by id. The two row layouts do not both contain every id, so
     * text, image, space, textUserName, circleCoach and the reply views can be null and are
     * checked before use.
     */
    static class GroupChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View itemView;
        TextView date;
        TextView text;
        ImageView avatar;
        ImageView circleCoach;
        TextView textUserName;
        ImageView buttonReply;
        TextView commentCounter;
        ImageView image;
        View space;
        ImageView buttonReplyImage;
        TextView commentCounterImage;
        OnGroupChatClickListener clickListener;

        GroupChatHolder(View itemView, OnGroupChatClickListener clickListener) {
            super(itemView);
            this.itemView = itemView;
            this.clickListener = clickListener;

            date = itemView.findViewById(R.id.date_time);
            avatar = itemView.findViewById(R.id.avatar);
            circleCoach = itemView.findViewById(R.id.circleCoach);
            textUserName = itemView.findViewById(R.id.textUserName);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            space = itemView.findViewById(R.id.space);
            buttonReply = itemView.findViewById(R.id.reply);
            commentCounter = itemView.findViewById(R.id.commentCounter);
            buttonReplyImage = itemView.findViewById(R.id.replyImage);
            commentCounterImage = itemView.findViewById(R.id.commentCounterImage);

            // Listeners go only on views present in this layout; all four share onClick, which
            // tells them apart by id.
            if (text != null) {
                text.setOnClickListener(this);
            }
            if (image != null) {
                image.setOnClickListener(this);
            }
            if (buttonReply != null) {
                buttonReply.setOnClickListener(this);
            }
            if (buttonReplyImage != null){
                buttonReplyImage.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Both reply buttons map to onReplyClick. The position is read at click time, so
                // it follows any inserts made since binding.
                switch (v.getId()) {
                    case R.id.text:
                        clickListener.onGroupChatClick(getAdapterPosition());
                        break;
                    case R.id.reply:
                        clickListener.onReplyClick(getAdapterPosition());
                        break;
                    case R.id.replyImage:
                        clickListener.onReplyClick(getAdapterPosition());
                        break;
                    case R.id.image:
                        clickListener.onAttachmentGroupChatClick(getAdapterPosition());
                        break;
                }
            }
        }
    }

    /**
     * Text is trimmed and hidden when empty, and setText(null) clears the recycled row's old
     * message. requestLayout makes the bubble re-measure for the new text.
     */
    private void bindMessage(DiscussionPost discussionPost, GroupChatHolder holder) {
        String message = discussionPost.Title;
        if (holder.text != null) {
            if (!TextUtils.isEmpty(message)) {
                holder.text.setText(message.trim());
                holder.text.setVisibility(View.VISIBLE);
            } else {
                holder.text.setText(null);
                holder.text.setVisibility(View.GONE);
            }
            holder.text.requestLayout();
        }
        // The attachment string may be a local file path or a remote URL; displayImage chooses
        // between them.
        String image = discussionPost.AttachmentPhotoUrl;
        if (holder.image != null) {
            if (!TextUtils.isEmpty(image)) {
                holder.image.setVisibility(View.VISIBLE);
                displayImage(holder.image, image, discussionPost.isPreload());
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Whether the time label and the avatar are shown is decided by each post's own flags.
     */
    private void bindMessageDateAndAuthorInfo(DiscussionPost discussionPost, GroupChatHolder holder, int position) {
        // the space is hidden when neither the time label nor the avatar is shown
        if (holder.space != null) {
            if (discussionPost.isShowTimeLabel() || discussionPost.isShowAvatar()) {
                holder.space.setVisibility(View.VISIBLE);
            } else {
                holder.space.setVisibility(View.GONE);
            }
        }

        // show date
        if (discussionPost.isShowTimeLabel()) {
            holder.date.setText(discussionPost.PostedTimeAgo);
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setBackgroundColor(Res.getColor(android.R.color.transparent));
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // show name and author photo
        if (discussionPost.isShowAvatar()) {
            if (holder.textUserName != null) {
                holder.textUserName.setVisibility(View.VISIBLE);
                holder.textUserName.setText(discussionPost.UserName);
            }
            holder.avatar.setVisibility(View.VISIBLE);
            // Cancels any pending avatar load still aimed at this recycled view before a new one
            // starts.
            CustomPicassoProvider.getInstance().get().cancelRequest(holder.avatar);
            
            // Outgoing posts use the current user's photo URL stored in Prefs rather than the
            // post's member photo.
            String avatarPhotoUrl = isMe(discussionPost) ? Prefs.getString("photourl key", null) : discussionPost.MemberPhotoUrl;
            
            displayAvatar(holder.avatar, avatarPhotoUrl);
            
            if (holder.circleCoach !=null) {
                holder.circleCoach.setVisibility(discussionPost.isCoach() ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.avatar.setVisibility(View.GONE);
            if (holder.circleCoach !=null) {
                holder.circleCoach.setVisibility(View.GONE);
            }
            if (holder.textUserName !=null) {
                holder.textUserName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the avatar cropped to a circle and shows the thumbnail drawable while loading and on
     * failure.
     */
    private void displayAvatar(ImageView imageView, String url) {
        picasso.load(url)
                .placeholder(R.drawable.thumbnail)
                .error(R.drawable.thumbnail)
                .transform(Transformations.intoCircle())
                .into(imageView);
    }

    /**
     * Pending requests for the view are cancelled first so that a late result for an earlier post
     * cannot land in the recycled view. If the string names an existing file it is loaded from
     * disk, otherwise it is treated as a URL. The result is resized into a square of
     * resizeImageToWidth, centered inside, with rounded corners.
     */
    private void displayImage(ImageView imageView, String url, boolean isPreloadPost) {
        boolean fileExist;
        picasso.cancelRequest(imageView);
        File file = new File(url);
        fileExist = file.exists();
        RequestCreator request;
        if (fileExist) {
            request = picasso.load(file);
        } else {
            request = picasso.load(url);
        }
        request.transform(Transformations.roundCorners(Res.get()))
                .resize(resizeImageToWidth, resizeImageToWidth)
                .placeholder(R.drawable.placeholder_adapter_image_group)
                .centerInside()
                .into(imageView);

        // Preload posts get a tint overlay; other posts get a transparent filter, which resets any
        // tint left by a recycled row.
        if (isPreloadPost) {
            imageView.setColorFilter(Res.getColor(R.color.group_chat_tint_image));
        } else {
            imageView.setColorFilter(Res.getColor(android.R.color.transparent));
        }
    }

    /**
     * "Me" means the post has the outgoing type, the same type that selects the outgoing row
     * layout.
     */
    private boolean isMe(DiscussionPost discussionPost) {
        return (discussionPost.getType() == DiscussionPost.Type.OUTGOING);
    }

    /**
     * Chooses the bubble drawable, its tint and the text color from the post type and coach flag:
     * incoming coach, other incoming, or outgoing. For a preload outgoing post the tint is
     * replaced with the translucent draft color. Links use the same color as the text.
     */
    private void updateMessageColor(DiscussionPost discussionPost, TextView textView) {
        if (textView == null) {
            return;
        }
        Drawable drawable = null;
        int textColor = this.incomingMessageTextColor;
        if (discussionPost.getType() == DiscussionPost.Type.INCOMING) {
            if (discussionPost.isCoach()) {
                // DrawableCompat.wrap lets the tint apply on all API levels; each bind fetches the
                // drawable from Res again.
                drawable = DrawableCompat.wrap(Res.getDrawable(R.drawable.bg_group_message_coach_incoming));
                UiUtils.setDrawableTint(drawable, incomingMessageCoachColor);
                textColor = incomingMessageCoachTextColor;
            } else {
                drawable = DrawableCompat.wrap(Res.getDrawable(R.drawable.bg_group_message_incoming));
                UiUtils.setDrawableTint(drawable, incomingMessageColor);
                textColor = incomingMessageTextColor;
            }
        }
        if (discussionPost.getType() == DiscussionPost.Type.OUTGOING) {
            drawable = DrawableCompat.wrap(Res.getDrawable(R.drawable.bg_message_outgoing));
            textColor = outgoingMessageTextColor;
            UiUtils.setDrawableTint(drawable, outgoingMessageColor);
            if (discussionPost.isPreload()) {
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(outgoingDraftMessageColor));
            }
        }
        textView.setBackground(drawable);
        textView.setTextColor(textColor);
        textView.setLinkTextColor(textColor);
    }

    /**
     * Each of the seven colors is looked up remotely under the "GroupChat" screen key, and a null
     * result falls back to a local color resource. Incoming coach and patient bubbles share the
     * same local fallback.
     */
    private void obtainChatColors(){
        RemoteResourceProvider resourceProvider = App.get().resourceProvider();
        String screenKey = "GroupChat";
        String coachBackgroundColor = "CoachMessageBubbleBackground";
        String patientBackgroundColor = "PatientMessageBubbleBackground";
        String myBackgroundColor = "MyMessageBubbleBackground";

        String myTextColor = "MyMessageTextFont";
        String coachTextColor = "CoachMessageTextFont";
        String patientTextColor = "PatientMessageTextFont";

        Integer coachColor = resourceProvider.colorByKey(screenKey, coachBackgroundColor);
        Integer patientColor = resourceProvider.colorByKey(screenKey, patientBackgroundColor);
        Integer myColor = resourceProvider.colorByKey(screenKey, myBackgroundColor);

        Integer myTextMessageColor = resourceProvider.colorByKey(screenKey, myTextColor);
        Integer coachTextMessageColor = resourceProvider.colorByKey(screenKey, coachTextColor);
        Integer patientTextMessageColor = resourceProvider.colorByKey(screenKey, patientTextColor);

        outgoingMessageColor =  myColor != null ? myColor : Res.getColor(R.color.personal_coaching);
        // An alpha of 100 out of 255 makes the draft bubble about 39% opaque in the same hue as a
        // sent message.
        outgoingDraftMessageColor = ColorUtils.setAlphaComponent(outgoingMessageColor, 100);
        incomingMessageTextColor = patientTextMessageColor!= null ? patientTextMessageColor : Res.getColor(R.color.text_group_chat_message_incoming);
        incomingMessageColor = patientColor != null ? patientColor : Res.getColor(R.color.group_chat_message_incoming_border);
        incomingMessageCoachTextColor = coachTextMessageColor != null ? coachTextMessageColor: Res.getColor(R.color.text_group_chat_message_incoming_coach);
        incomingMessageCoachColor = coachColor != null ? coachColor : Res.getColor(R.color.group_chat_message_incoming_border);
        outgoingMessageTextColor = myTextMessageColor != null ? myTextMessageColor : Res.getColor(R.color.text_group_chat_message_outgoing);
    }
}
