/*
 * Turns one day's work-hour block into display values: the start and end hour strings are placed
 * on curDate, shifted by the given time zone's offset, then formatted on request. Both normalized
 * dates are computed once at construction, so the formatting methods only read fixed values.
 */
package com.vl.coaching.models

import com.vl.coaching.util.DateUtils
import java.util.Date
import java.util.TimeZone

data class WorkHourUiModel(
    val enabled: Boolean,
    val allDay: Boolean,
    val dayOfTheWeek: Int,
    val startDate: String?,
    val endDate: String?,
    val curDate: Date,
    val timeZone: TimeZone
) {

    constructor(
        rawWorkHourBlock: WorkHoursBlock,
        curDate: Date,
        timeZone: TimeZone
    ) : this(
        rawWorkHourBlock.enabled,
        rawWorkHourBlock.allDay,
        rawWorkHourBlock.dayOfTheWeek,
        rawWorkHourBlock.startWorkBlock,
        rawWorkHourBlock.endWorkBlock,
        curDate,
        timeZone
    )

    /**
     * Primary constructor properties are assigned before this initializer runs, so curDate and
     * timeZone are already set here.
     */
    val normalizedStartDate: Date? = normalizedTime(startDate, timeZone)

    val normalizedEndDate: Date? = normalizedTime(endDate, timeZone)

    /**
     * Returns null for a null or empty string, or when DateUtils cannot build a date from the
     * hours.
     */
    private fun normalizedTime(dateString: String?, zone: TimeZone): Date? {
        if (!dateString.isNullOrEmpty()) {
            DateUtils.getDateFromHours(curDate, dateString)?.let {
                return DateUtils.getDateWithTimeZoneOffset(zone, it)
            }
        }
        return null
    }

    fun formatDay(): String {
        return DateUtils.getDayName(dayOfTheWeek)
    }

    /**
     * Yields an empty string when there is no normalized start date.
     */
    fun formatStartDate(format: String): String {
        return normalizedStartDate?.let {
            return DateUtils.getFormatter(format).format(it)
        }.orEmpty()
    }

    fun formatEbdDate(format: String): String {
        return normalizedEndDate?.let {
            return DateUtils.getFormatter(format).format(it)
        }.orEmpty()
    }
}
