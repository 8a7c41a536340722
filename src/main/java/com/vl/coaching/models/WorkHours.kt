package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

/**
 * Contains Account Work Hour for each day of the week
 * A custom message which will be shown to your assigned client any time they try and send a message to you outside of working hours.
 */
data class WorkHours(
    @SerializedName("OffHoursMessageTemplate")
    val offHoursMessageTemplate: String?,
    @SerializedName("OffHoursMessageTemplateAllDay")
    val offHoursMessageTemplateAllDay: String?,
    @SerializedName("EnableWorkHours")
    val enableWorkHours: Boolean,
    @SerializedName("WorkingHours")
    val workingHours: List<WorkHoursBlock>,
    @SerializedName("TimeZoneString")
    val timeZoneName: String?,
    @SerializedName("TimeZone")
    val timeZoneInfo: TimeZoneInfo
)
