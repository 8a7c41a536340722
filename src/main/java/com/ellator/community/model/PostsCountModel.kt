/*
 * Gson wrapper that reads the PostsCount field into a non-null Int.
 */
package com.ellator.community.model

import com.google.gson.annotations.SerializedName

data class PostsCountModel(
    @SerializedName("PostsCount")
    val postsCount: Int
)
