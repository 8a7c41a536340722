/*
 * Gson-mapped time zone description. Its usable TimeZone is built by DateUtils from the base UTC
 * offset string.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName
import com.vl.coaching.util.DateUtils
import java.util.TimeZone

data class TimeZoneInfo(
    @SerializedName("Id") val id: String?,
    @SerializedName("DisplayName") val displayName: String?,
    @SerializedName("DaylightName") val daylightName: String?,
    @SerializedName("BaseUtcOffset") val baseUtcOffset: String?,
    @SerializedName("SupportsDaylightSavingTime") val supportsDaylightSavingTime: Boolean
) {

    /**
     * Rebuilt on every access from baseUtcOffset alone. The id, the names and the daylight-saving
     * flag have no effect on it.
     */
    val timeZone: TimeZone
        get() {
            return DateUtils.getCustomTimeZone(baseUtcOffset)
        }
}
