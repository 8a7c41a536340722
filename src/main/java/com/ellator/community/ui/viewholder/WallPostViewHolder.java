/*
 * Renders one wall post inside a CardView and wires its click targets. The constructor looks up
 * every child view once, applies optional layout params and then computes the image width from the
 * screen size. It also builds a Picasso transformation that later caps tall images using that
 * width and the stored display metrics. Because holders are recycled, setData first hides the
 * optional views and then fills author, title, date, body, image, badge and comment section. Last,
 * it highlights posts owned by the current user. addClickingListeners is a separate call that must
 * receive the same post, because the image click reads that post's attachment.
 */
package com.ellator.community.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.community.R;
import com.ellator.community.analytics.WallAnalytics;
import com.ellator.community.config.CommunityConfig;
import com.ellator.community.model.OwnerModel;
import com.ellator.community.model.WallPostModel;
import com.ellator.community.ui.adapter.PostListener;
import com.ellator.community.ui.viewmodel.WallPostConfigsModel;
import com.ellator.community.util.ApiUtils;
import com.ellator.core.CoreApp;
import com.ellator.core.ui.CustomCircleImage;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WallPostViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both radius values go to CardView.setRadius, which takes pixels, so 5 means 5 px rather than
     * 5 dp.
     */
    private final int NO_CARD_RADIUS = 0;
    private final int CARD_RADIUS = 5;
    private Context mContext;
    private ImageView authorImage;
    private ImageView postImage;
    private TextView authorName;
    private TextView postDate;
    private TextView postTitle;
    private TextView postBody;
    private TextView commentsCount;
    private TextView authorBadge;
    private TextView addComment;
    private View divider;
    private CardView cardView;
    /**
     * Resolved once in the constructor and reused for the own-post avatar ring, the own-post name
     * color and the digits of the comment count.
     */
    private int HIGHLIGHT_COLOR;

    private DisplayMetrics displayMetrics;
    private Transformation imageHeightTransformation;
    /**
     * Target width in pixels for post images, set by initDimensions; the height transformation
     * also uses it as the thumbnail width.
     */
    private int imageWidth;

    /*  If you need to configure layout params before applying the actual data, specify them
        through `parsedLayoutParams` */
    public WallPostViewHolder(View itemView, Context context, RecyclerView.LayoutParams parsedLayoutParams) {
        super(itemView);
        mContext = context;
        authorImage = itemView.findViewById(R.id.author_image);
        postImage = itemView.findViewById(R.id.post_image);
        authorName = itemView.findViewById(R.id.author_name);
        postDate = itemView.findViewById(R.id.post_date);
        postTitle = itemView.findViewById(R.id.post_title);
        postBody = itemView.findViewById(R.id.post_body);
        commentsCount = itemView.findViewById(R.id.comments_count);
        authorBadge = itemView.findViewById(R.id.author_badge);
        addComment = itemView.findViewById(R.id.addComment);
        divider = itemView.findViewById(R.id.divider);
        // The layout's root must be a CardView, otherwise this cast throws.
        cardView = (CardView) this.itemView;
        HIGHLIGHT_COLOR = mContext.getResources().getColor(R.color.light_purple);

        // Applying these params before initDimensions makes the margins subtracted there come from
        // parsedLayoutParams rather than the inflated ones.
        if (parsedLayoutParams != null) {
            cardView.setLayoutParams(parsedLayoutParams);
        }

        initDimensions();

        // The transformation reads displayMetrics and imageWidth each time an image loads, so it
        // depends on initDimensions having filled them.
        imageHeightTransformation = getImageHeightTransformation();
    }

    public WallPostViewHolder(View itemView, Context context) {
        this(itemView, context, null);
    }

    /**
     * Init the dimensions. They will be used in order to resize the image view that will act as a wrapper for the image
     */
    private void initDimensions() {
        displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // This assumes the card already carries RecyclerView.LayoutParams, either from inflation
        // or from parsedLayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();

        // Screen width minus the post margin on both sides, then minus the card's own margins. For
        // example, 1080 px wide with a 16 px post margin and 8 px left and right margins gives
        // 1080 - 32 - 16 = 1032.
        imageWidth = displayMetrics.widthPixels - (Res.getDimensionPixelSize(R.dimen.community_post_margin) * 2);
        int margins = layoutParams.leftMargin + layoutParams.rightMargin;
        imageWidth -= margins;
    }

    /**
     * Recycled holders keep the previous post's visibility state. setTitle only ever shows the
     * title, so this reset is what hides it for untitled posts.
     */
    private void resetViews() {
        postImage.setVisibility(View.GONE);
        postTitle.setVisibility(View.GONE);
        commentsCount.setVisibility(View.GONE);
        authorBadge.setVisibility(View.GONE);
        postBody.setText(null);
    }

    public void setData(WallPostModel postModel, WallPostConfigsModel postConfigsModel) {
        resetViews();

        if (postConfigsModel.shouldRemoveCardRadius()) {
            cardView.setRadius(NO_CARD_RADIUS);
        } else {
            cardView.setRadius(CARD_RADIUS);
        }
        displayPostAuthorImage(postModel.getPostOwner());
        authorName.setText(postModel.getPostOwner().getFullName());
        setTitle(postModel.getTitle());
        postDate.setText(postModel.getPostedRecency());
        postBody.setText(postModel.getBody());
        setPostImage(postModel.getAttachmentID());
        // The badge is shown only for role value 2 (Coach); patients and any other value hide it.
        authorBadge.setVisibility(postModel.getPostOwner().getRoleType() == RoleType.Coach ? View.VISIBLE : View.GONE);

        setCommentSection(postConfigsModel, postModel.getCommentCount());

        highlightUserImageAndName(postModel);
    }

    /**
     * The add-comment row follows the config alone. The divider is hidden only when that row is
     * hidden and there are no comments. For example, hide=true with 3 comments keeps the divider
     * above the "3 comments" line.
     */
    private void setCommentSection(WallPostConfigsModel postConfigsModel, int commentsCount) {
        if (postConfigsModel.shouldHideCommentsSection()) {
            addComment.setVisibility(View.GONE);
        } else {
            addComment.setVisibility(View.VISIBLE);
        }

        if (postConfigsModel.shouldHideCommentsSection() && commentsCount == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        setCommentsCounter(commentsCount);
    }

    private void setPostImage(int attachmentID) {
        // An attachment id of 0 means the post has no image.
        if (attachmentID == 0) {
            postImage.setVisibility(View.GONE);
        } else {
            postImage.setVisibility(View.VISIBLE);
            String image = ApiUtils.getAttachmentPostUrl(attachmentID);

            // Width imageWidth with height 0 lets Picasso keep the aspect ratio. The height
            // transformation then caps tall results before the bitmap reaches the view.
            CoreApp.get().getPicassoClient("", true).load(image).resize(imageWidth, 0).placeholder(R.drawable.placeholder_adapter_image_community)
                    .transform(imageHeightTransformation).centerCrop().into(postImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Once an image has loaded, the view's background is set to white behind it.
                    postImage.setBackgroundColor(Res.getColor(R.color.white));
                }

                @Override
                public void onError(Exception e) {
                    
                }
            });
        }
    }


    private void highlightUserImageAndName(WallPostModel postModel) {
        // The owner's id is compared with the logged-in user's id. Both branches set background
        // and padding, so a recycled holder never keeps the highlight from a previous post.
        int currentUserId = CommunityConfig.userData.getId();
        if (currentUserId == postModel.getPostOwner().getUserID()) {
            // The 8 px padding leaves room for the white-and-highlight circle background to show
            // around the avatar.
            authorImage.setBackground(new CustomCircleImage(Color.WHITE, 2, HIGHLIGHT_COLOR, 100));
            authorImage.setPadding(8, 8, 8, 8);
        } else {
            authorImage.setBackground(null);
            authorImage.setPadding(0, 0, 0, 0);
        }

        if (currentUserId == postModel.getPostOwner().getUserID()) {
            authorName.setTextColor(HIGHLIGHT_COLOR);
        } else {
            authorName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    private void setTitle(String title) {
        // This method can only show the title. Hiding it for untitled posts relies on resetViews
        // having run first.
        if (title != null && !TextUtils.isEmpty(title)) {
            postTitle.setVisibility(View.VISIBLE);
            postTitle.setText(title);
        }
    }

    private void setCommentsCounter(int comments_count) {
        if (comments_count == 0) {
            commentsCount.setVisibility(View.GONE);
        } else {
            commentsCount.setVisibility(View.VISIBLE);
            // The plural string is the default and is swapped for the singular string only when
            // the count is exactly 1.
            String text = mContext.getString(R.string.community_n_comments, comments_count);
            if (comments_count == 1) {
                text = mContext.getString(R.string.community_n_comment, comments_count);
            }
            Spannable sb = new SpannableString(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(HIGHLIGHT_COLOR);
            // The span covers as many characters as the number has digits. For example, 12 colors
            // characters 0 and 1, so this only matches the number when the string resource places
            // it first.
            sb.setSpan(fcs, 0, ("" + comments_count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentsCount.setText(sb);
        }
    }

    private void displayPostAuthorImage(OwnerModel owner) {
        // When there is no avatar URL, any pending request for this view is cancelled first. This
        // stops an older load started for a previously bound post from landing in the cleared
        // view.
        if (Strings.isEmpty(owner.getAvatarUrl())) {
            CoreApp.get().getPicassoClient("", true).cancelRequest(authorImage);
            authorImage.setImageDrawable(null);
            return;
        }
        // fit waits for the view's measured size, then the image is cropped and drawn as a circle,
        // with a filled circle shown while it loads.
        CoreApp.get().getPicassoClient("", true)
                .load(owner.getAvatarUrl())
                .fit()
                .centerCrop()
                .transform(Transformations.intoCircle())
                .placeholder(R.drawable.filled_circle)
                .into(authorImage);
    }

    /**
     * Each call replaces the earlier listeners on these views. The add-comment click logs the
     * analytics event before calling the shared listener. The image click builds the full-size URL
     * from the post passed here.
     */
    public void addClickingListeners(final View.OnClickListener listener, WallPostModel post, PostListener postListener) {
        itemView.findViewById(R.id.addComment).setOnClickListener(view -> {
            WallAnalytics.INSTANCE.addCommentTapped();
            listener.onClick(view);
        });
        itemView.findViewById(R.id.comments_count).setOnClickListener(listener);
        itemView.findViewById(R.id.post_body).setOnClickListener(listener);
        itemView.findViewById(R.id.post_title).setOnClickListener(listener);
        itemView.findViewById(R.id.post_image).setOnClickListener(v -> {
            String image = ApiUtils.getAttachmentPostUrl(post.getAttachmentID());
            postListener.openImageFullScreen(image);
        });
    }

    private Transformation getImageHeightTransformation() {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // The cap is half the screen height. For example, with a 2000 px screen, a
                // 1032×1400 bitmap becomes a centered 1032×1000 thumbnail and the source bitmap is
                // recycled; shorter bitmaps are returned unchanged.
                int maxHeight = (int) (displayMetrics.heightPixels * 0.5);

                if (source.getHeight() > maxHeight) {
                    source = ThumbnailUtils.extractThumbnail(source, imageWidth, maxHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }

                return source;
            }

            @Override
            public String key() {
                // Picasso adds this key to the cache key of transformed results.
                return "height";
            }
        };
    }

    /**
     * Role values as source-only int constants; setData compares the owner's role with Coach.
     */
    @IntDef({RoleType.Patient, RoleType.Coach})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoleType {
        int Patient = 1;
        int Coach = 2;
    }
}
