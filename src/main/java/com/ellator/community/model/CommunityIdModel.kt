/*
 * Gson wrapper for a numeric CommunityID, whereas CommunityConfig keeps the ID as a String.
 */
package com.ellator.community.model

import com.google.gson.annotations.SerializedName

data class CommunityIdModel(
    @SerializedName("CommunityID")
    val communityID: Int,
)
