/*
 * Callbacks for paging comments at either end and for taps on a comment's avatar or image.
 */
package com.ellator.community.ui.adapter

import com.ellator.community.model.CommentModel

interface CommentsListener {
    fun loadToTop(commentModel: CommentModel)

    fun loadToBottom(commentModel: CommentModel)

    fun onCommentAvatarClicked(commentModel: CommentModel)

    fun onCommentImageClicked(commentModel: CommentModel)
}
