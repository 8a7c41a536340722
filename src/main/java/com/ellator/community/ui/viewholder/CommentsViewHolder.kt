/*
 * Binds one comment to a row. It stores the comment on the binding, styles the author name and
 * avatar differently when the comment's owner ID matches the current user's ID, loads the avatar,
 * and shows or hides the attached image. Both styling branches set colour, background and padding,
 * so a reused view keeps nothing from an earlier bind. A null comment changes no views.
 */
package com.ellator.community.ui.viewholder

import android.view.View

import androidx.core.content.ContextCompat

import com.ellator.community.R
import com.ellator.community.config.CommunityConfig
import com.ellator.community.databinding.CommentLayoutBinding
import com.ellator.community.model.CommentModel
import com.ellator.community.model.WallPostModel
import com.ellator.community.util.getAttachmentPostUrl
import com.ellator.core.CoreApp
import com.ellator.core.ui.CustomCircleImage
import com.vl.coaching.util.Strings
import com.ellator.core.utils.graphics.Transformations
import com.vl.coaching.util.UI

class CommentsViewHolder(mBinding: CommentLayoutBinding) : BaseViewHolder<CommentLayoutBinding, CommentModel>(mBinding) {
    override fun bind(commentModel: CommentModel?) {
        // The one-argument bind passes null as the post.
        bind(commentModel, null)
    }

    fun bind(commentModel: CommentModel?, postModel: WallPostModel?) {
        if (commentModel != null) {
            mBinding.commentModel = commentModel
            val userId = CommunityConfig.userData.id
            // Compares the comment owner's user ID with the ID held in CommunityConfig.userData. A
            // missing owner makes the left side null.
            val isOwner = if (commentModel.owner?.userID == userId) true else false
            if (isOwner) {
                mBinding.commentOwner.setTextColor(ContextCompat.getColor(context, R.color.light_purple))
                // The owner's avatar gets a purple circular background drawable. The 8-pixel
                // padding keeps that background visible around the image.
                mBinding.authorImage.background = CustomCircleImage(-1, 2, ContextCompat.getColor(context, R.color.light_purple), 100)
                mBinding.authorImage.setPadding(8, 8, 8, 8)
            } else {
                // Clearing the background and padding undoes owner styling left on this view by an
                // earlier bind.
                mBinding.authorImage.background = null
                mBinding.authorImage.setPadding(0, 0, 0, 0)
                mBinding.commentOwner.setTextColor(ContextCompat.getColor(context, R.color.light_black))
            }
            // A non-empty avatar URL is loaded through the shared Picasso client. The image is
            // cropped to fill the view and clipped to a circle, with a filled circle shown until
            // it arrives.
            if (!Strings.isEmpty(commentModel.owner?.avatarUrl)) {
                CoreApp.get<CoreApp>().getPicassoClient("", true)!!
                    .load(commentModel.owner?.avatarUrl)
                    .fit()
                    .centerCrop()
                    .transform(Transformations.intoCircle())
                    .placeholder(R.drawable.filled_circle)
                    .into(mBinding.authorImage)
            } else {
                // Cancelling any pending Picasso load for this view stops an earlier avatar
                // request from finishing later and replacing the default avatar.
                CoreApp.get<CoreApp>().getPicassoClient("", true)!!.cancelRequest(mBinding.authorImage)
                mBinding.authorImage.setImageResource(R.drawable.default_user_avatar)
            }
        }
        if (commentModel != null) {
            handleCommentImage(commentModel)
        }
    }

    private fun handleCommentImage(commentModel: CommentModel) {
        val imageId = commentModel.attachmentId
        // An attachment ID of 0 is treated as having no image, so the view is hidden and nothing
        // is loaded.
        if (imageId == 0) {
            mBinding.commentImage.visibility = View.GONE
            return
        }
        mBinding.commentImage.visibility = View.VISIBLE
        // The URL is built from the attachment ID. Corners are rounded by 5 dp converted to
        // pixels, and a grey placeholder fills the view while it loads.
        CoreApp.get<CoreApp>().getPicassoClient("", true)!!
            .load(getAttachmentPostUrl(imageId))
            .fit()
            .transform(Transformations.roundCorners(UI.dpToPx(5)))
            .centerCrop()
            .placeholder(R.color.grey)
            .into(mBinding.commentImage)
    }
}
