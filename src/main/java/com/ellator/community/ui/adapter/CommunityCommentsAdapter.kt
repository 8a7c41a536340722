/*
 * Feeds a RecyclerView with the post header at position 0 followed by the comments, so position p
 * shows comments[p - 1]. Binding near either edge asks the CommentsListener for more: position 1
 * may trigger loadToTop, and the last row triggers loadToBottom. Pages come back through
 * notifyItemsAdded, which prepends, appends or replaces comments and keeps the header's count in
 * step with the latest total.
 */
package com.ellator.community.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ellator.community.R
import com.ellator.community.databinding.CommentLayoutBinding
import com.ellator.community.model.CommentModel
import com.ellator.community.model.CommunityComments
import com.ellator.community.model.LoadDirection
import com.ellator.community.model.WallPostModel
import com.ellator.community.ui.observable.CommunityPostObservable
import com.ellator.community.ui.viewholder.CommentsViewHolder
import com.ellator.community.ui.viewholder.WallPostViewHolder
import com.ellator.community.ui.viewmodel.WallPostConfigsModel

internal class CommunityCommentsAdapter(private val context: Context,
                                        private val postModel: WallPostModel?,
                                        private val commentsListener: CommentsListener,
                                        private val postItemsListener: PostItemsListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var POST_VIEW_TYPE = 0
    private val COMMENT_VIEW_TYPE = 1
    var comments = ArrayList<CommentModel>()
    private var shouldLoadTop = true
    /**
     * Holds the latest total reported by any result; while it is null, the header keeps
     * postModel's own commentCount.
     */
    private var totalCommentsCount: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == POST_VIEW_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.community_wall_post, parent, false)
            val params = (view.layoutParams as RecyclerView.LayoutParams)
            // Gives the header a bottom margin that separates it from the first comment.
            params.setMargins(0, 0, 0, context.resources.getDimension(R.dimen.comment_recycler_margin).toInt())
            return WallPostViewHolder(view, context, params)
        } else {
            val binding = CommentLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
            return CommentsViewHolder(binding)
        }
    }

    /**
     * The extra item is the header, so an empty comment list still shows one row.
     */
    override fun getItemCount(): Int = comments.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentsViewHolder) {
            val commentModel = comments[position - 1]
            holder.bind(commentModel, postModel)
            // A comment bind while the flag is set only clears the flag. Position 1 calls
            // loadToTop only on a later bind, which stops a freshly prepended page from at once
            // requesting another.
            if (!shouldLoadTop && position == 1) {
                commentsListener.loadToTop(commentModel)
            } else {
                shouldLoadTop = false
            }
            // Fires on every bind of the last comment, so the listener can receive repeated calls
            // for the same comment.
            if (position - 1 == comments.size - 1) {
                commentsListener.loadToBottom(commentModel)
            }
            val authorImg = holder.itemView.findViewById<ImageView>(R.id.author_image)
            // The listeners are set again on each bind, so a recycled holder reports the comment
            // it now shows.
            authorImg.setOnClickListener { commentsListener.onCommentAvatarClicked(commentModel) }
            val commentImageIv = holder.itemView.findViewById<ImageView>(R.id.commentImage)
            commentImageIv.setOnClickListener { commentsListener.onCommentImageClicked(commentModel) }
        } else if (holder is WallPostViewHolder) {
            totalCommentsCount?.let {
                postModel?.commentCount  = it
            }
            val wallPostConfigs = WallPostConfigsModel(true, true)
            holder.setData(postModel, wallPostConfigs)
            val authorImg = holder.itemView.findViewById<ImageView>(R.id.author_image)
            authorImg.setOnClickListener { postItemsListener.onAuthorImageClicked() }
            val postImage = holder.itemView.findViewById<ImageView>(R.id.post_image)
            postImage.setOnClickListener { postItemsListener.onPostImageClicked() }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            POST_VIEW_TYPE
        } else {
            COMMENT_VIEW_TYPE
        }
    }

    fun notifyItemsAdded(commentsModel: CommunityComments?) {
        commentsModel?.let {
            totalCommentsCount = it.commentsCount
        }
        when (commentsModel?.isPagination) {
            true -> {
                val commentList = commentsModel.comments
                if (commentsModel.loadDirection == LoadDirection.AFTER) {
                    // RecyclerView binds the inserted rows on a later layout pass, after the flag
                    // has been set back to true below. Their first bind therefore clears the flag
                    // instead of firing loadToTop.
                    this.shouldLoadTop = false
                    comments.addAll(0, commentList)
                    notifyItemRangeInserted(1, commentList.size)
                    this.shouldLoadTop = true
                } else {
                    // With 5 comments (6 items) and a page of 3, the list grows to 8 comments, and
                    // positions 6 to 8 are announced as inserted.
                    this.comments.addAll(this.comments.size, commentList)
                    // the new comments occupy the last positions, after the post item and older comments
                    notifyItemRangeInserted(itemCount - commentList.size, commentList.size)
                }
                CommunityPostObservable.commentsCounter.postValue(totalCommentsCount)
                // Rebinds the header, whose bind copies totalCommentsCount into
                // postModel.commentCount.
                notifyItemChanged(0, totalCommentsCount)
            }
            false -> {
                val commentList = commentsModel.comments
                // A non-paged result replaces every comment, and notifyDataSetChanged also rebinds
                // the header with the new total.
                comments.clear()
                comments.addAll(commentList)
                notifyDataSetChanged()
            }
            // The comment list stays untouched, though a non-null result has already updated the
            // total.
            null -> {}
        }
    }
}
