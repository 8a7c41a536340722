/*
 * Gson-mapped deep and dynamic link strings. TrackerSettings tries them in that order.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class TrackerLinks(
    @SerializedName("DeepLink") val trackerDeepLink: String?,
    @SerializedName("DynamicLink") val trackerDynamicLink: String?,
)
