/*
 * Maps one day's work-hour entry from JSON and turns its start and end hour strings into dates on
 * a given day through DateUtils.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName
import com.vl.coaching.util.DateUtils
import java.util.Date

/**
 * Account work hours for a single day of the week.
 */

data class WorkHoursBlock(
    @SerializedName("DayOfTheWeek")
    val dayOfTheWeek: Int,
    @SerializedName("StartWorkBlock")
    val startWorkBlock: String?,
    @SerializedName("EndWorkBlock")
    val endWorkBlock: String?,
    @SerializedName("Enabled")
    val enabled: Boolean,
    @SerializedName("AllDay")
    val allDay: Boolean
) {

    /**
     * A null or empty startWorkBlock yields null without calling DateUtils; unlike
     * WorkHourUiModel, no time-zone offset is applied.
     */
    fun startWorkhours(curDate: Date): Date? {
        return startWorkBlock.takeIf { !it.isNullOrEmpty() }?.let {
            DateUtils.getDateFromHours(
                curDate,
                it
            )
        }
    }

    /**
     * Follows the same rules as startWorkhours, using endWorkBlock.
     */
    fun endtWorkhours(curDate: Date): Date? {
        return endWorkBlock.takeIf { !it.isNullOrEmpty() }?.let {
            DateUtils.getDateFromHours(
                curDate,
                it
            )
        }
    }
}
