/*
 * Gson shape of a comment, with server field names mapped to Kotlin properties. attachmentId is
 * the only non-null field.
 */
package com.ellator.community.model

import com.google.gson.annotations.SerializedName

data class CommentModel(
    @SerializedName("CommentID")
    var commentId: String?,
    @SerializedName("PostID")
    var postId: String?,
    @SerializedName("RepliesCount")
    var repliesCount: Int?,
    @SerializedName("AttachmentID")
    var attachmentId: Int,
    @SerializedName("Body")
    var body: String?,
    @SerializedName("PostedRecency")
    var recencyText: String?,
    @SerializedName("Owner")
    var owner: OwnerModel?,
) {
    /**
     * Builds a comment to send from just a post ID and body. The ID, replies count, recency and
     * owner are null, and the attachment ID is 0.
     */
    constructor(postId: String, body: String)
            : this(null, postId, null, 0, body, null, null)
}
