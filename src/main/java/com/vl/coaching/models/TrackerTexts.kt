/*
 * Gson-mapped holder for a tracker's nullable missing-app error text.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class TrackerTexts(
    @SerializedName("MissingAppError") val trackerMissingAppError: String?,
)
