/*
 * Comments handed on together with a paging flag, the load direction and a count.
 */
package com.ellator.community.model

import java.util.ArrayList

data class CommunityComments(
    val comments: ArrayList<CommentModel>,
    val isPagination: Boolean,
    val loadDirection: LoadDirection?,
    val commentsCount: Int,
)
