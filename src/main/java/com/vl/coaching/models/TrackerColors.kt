/*
 * Gson-mapped pair of nullable strings for a tracker's main colour and font.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class TrackerColors(
    @SerializedName("TrackerMainColor") val trackerMainColor: String?,
    @SerializedName("TrackerFont") val trackerFont: String?,
)
