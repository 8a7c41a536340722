/*
 * Gson shape of a comments response, where the total count comes as a separate field from the item
 * list.
 */
package com.ellator.community.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CommentsResponse(
    @SerializedName("Items")
    val comments: ArrayList<CommentModel>,
    @SerializedName("TotalCount")
    val totalNbComments: Int
)
