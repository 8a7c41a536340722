/*
 * Holds one activity-log entry as received; ActivityLog reads its type, text, source, nutrient and
 * time fields to build display values.
 */
package com.ellator.activitylog.v2.model

data class ActivityLogData(
    val DeleteUrl: String?,
    val LogID: Int,
    val RelatedItemID: Int?,
    val Type: String,
    val Subtype: String?,
    val Title: String?,
    val Description: String?,
    val Note: String?,
    val SourceName: String?,
    val Calories: String?,
    val Carbs: String?,
    val AttachmentUrl: String?,
    val TimeOfDay: String?,
    val NeedToShow: Boolean?
)
