/*
 * Decides whether a moment falls inside a weekly working-hours schedule, finds the next day whose
 * hours count as open, and fills message templates that describe those hours. Days are indexed
 * Monday = 0 to Sunday = 6, as produced by getCurrentDay, and that index goes straight into
 * workHours.workingHours. Each lookup wraps the day's entry in a WorkHourUiModel built from the
 * current date and a time zone made from the schedule's base UTC offset. The templates split on
 * '#' and alternate literal text with placeholders.
 */
package com.vl.coaching.ui

import com.vl.coaching.R
import com.vl.coaching.models.WorkHourUiModel
import com.vl.coaching.models.WorkHours
import com.vl.coaching.models.WorkHoursBlock
import com.vl.coaching.util.DateUtils
import com.vl.coaching.util.Res
import java.util.Calendar
import java.util.Date
import java.util.StringTokenizer
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Used both as Sunday's index (7 - 1 = 6) and as the bound of the search loop in
 * findNextWorkinghours.
 */
val WEEK_DAYS = 7

object ChatUtils {

    private val TAG = "ChatUtils"

    /**
     * current day should match with dynamic clp's week day,
     * in clp week starts from Mon = 0 to Sun = 6
     * in Java week start from Sun to Sat 1-7.
     * @param actualDayOfWeek
     */
    @JvmStatic
    fun isInWorkingHours(
        workHours: WorkHours,
        actualDayOfWeek: Int,
        curDate: Date
    ): Boolean {
        val workingHours = workHours.workingHours
        // The zone built from the schedule's base offset is passed to WorkHourUiModel together
        // with curDate.
        val serverTime = DateUtils.getCustomTimeZone(workHours.timeZoneInfo.baseUtcOffset)
        Timber.tag(TAG).d("isInWorkingHours dayOfWeek=%d", actualDayOfWeek)
        var dayOfWeek = actualDayOfWeek
        // If the index is past the end of the list, the result is false instead of an exception;
        // for example, index 5 (Saturday) against a five-entry list.
        if (dayOfWeek < workingHours.size) {
            val workingHour = workingHours[dayOfWeek]
            val currentWorkingHour = WorkHourUiModel(workingHour, curDate, serverTime)
            Timber.tag(TAG).d("workingHour =%s", currentWorkingHour)
            return checkTodayStartHoursEnabled(currentWorkingHour, curDate, serverTime)
        }
        return false

    }

    @JvmStatic
    val currentDay: Int
        get() {
            // The calendar comes from the device's default time zone and locale.
            val calendar = Calendar.getInstance()
            return getCurrentDay(calendar)
        }

    @JvmStatic
    fun getCurrentDay(calendar: Calendar): Int {
        var dayOfWeek = 0
        // Java numbers days from Sunday = 1 to Saturday = 7, so subtracting 2 moves Monday (2) to
        // 0 and Saturday (7) to 5. Sunday (1) is special-cased to 6.
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> dayOfWeek = WEEK_DAYS - 1
            Calendar.MONDAY -> dayOfWeek = Calendar.MONDAY - 2
            Calendar.TUESDAY -> dayOfWeek = Calendar.TUESDAY - 2
            Calendar.WEDNESDAY -> dayOfWeek = Calendar.WEDNESDAY - 2
            Calendar.THURSDAY -> dayOfWeek = Calendar.THURSDAY - 2
            Calendar.FRIDAY -> dayOfWeek = Calendar.FRIDAY - 2
            Calendar.SATURDAY -> dayOfWeek = Calendar.SATURDAY - 2
        }
        return dayOfWeek
    }

    private fun checkTodayStartHoursEnabled(
        workHoursBlock: WorkHourUiModel,
        curDate: Date,
        serverTime: TimeZone
    ): Boolean {
        // All-day takes priority: such a block counts as open even when enabled is false.
        if (workHoursBlock.allDay) {
            return true
        }
        if (!workHoursBlock.enabled) {
            return false
        }
        val startDate = workHoursBlock.normalizedStartDate
        val endDate = workHoursBlock.normalizedEndDate
        // If either bound is missing, the whole day counts as open. Both bounds are exclusive, so
        // a time exactly at the start or the end returns false.
        return if (startDate == null || endDate == null) {
            true
        } else curDate.after(startDate) && curDate.before(endDate)
    }

    /**
     * pass current day which mapped with clp day of the week.
     * clp week starts from Mon = 0 to Sun = 6
     * in Java week start from Sun to Sat 1-7
     * @param actualDayOfWeek
     */
    @JvmStatic
    fun findNextWorkinghours(
        workHours: WorkHours,
        actualDayOfWeek: Int,
        curDate: Date
    ): WorkHourUiModel? {
        var dayOfWeek = actualDayOfWeek
        val workingHours = workHours.workingHours
        val serverTime = DateUtils.getCustomTimeZone(workHours.timeZoneInfo.baseUtcOffset)
        Timber.tag(TAG).d("findNextWorkinghours dayOfWeek=%d", dayOfWeek)
        if (dayOfWeek >= workingHours.size) {
            return null
        }
        // The loop runs eight times (0 through 7), so the starting day is checked twice: first
        // under today's rule and again on the last pass under the rule for other days.
        var checkedWeek = 0
        while (checkedWeek <= WEEK_DAYS) {
            val workingHour = workingHours[dayOfWeek]
            // Every day's model receives the same curDate, not that day's own date.
            val currentWorkingHour = WorkHourUiModel(workingHour, curDate, serverTime)
            if (checkNextWorkHoursEnabled(
                    currentWorkingHour,
                    curDate,
                    checkedWeek == 0
                )
            ) {
                return currentWorkingHour
            }
            // Wraps to index 0 after the last entry. With seven entries, starting at Saturday (5)
            // visits 6 and then 0.
            if (dayOfWeek + 1 == workingHours.size) {
                dayOfWeek = 0
            } else {
                dayOfWeek++
            }
            checkedWeek++
        }
        return null
    }

    @JvmStatic
    fun formatHoursTemplate(
        workHours: WorkHours,
        workHoursBlock: WorkHourUiModel,
        dateFormat: String
    ): String {
        // The time-based template is used when the block is not all-day and at least one bound
        // exists; otherwise the day-only template is used.
        return if (!workHoursBlock.allDay &&
            (workHoursBlock.normalizedStartDate != null || workHoursBlock.normalizedEndDate != null)
        ) {
            formatDayWithHoursTemplate(workHours, workHoursBlock, dateFormat)
        } else formatAllDayTemplate(workHours, workHoursBlock)
    }

    fun formatDayWithHoursTemplate(
        workHours: WorkHours,
        workHoursBlock: WorkHourUiModel,
        dateFormat: String
    ): String {
        // Uses the string resource by default; a non-empty template from the schedule replaces it.
        var workHoursMessageTemplate = Res.getString(R.string.working_hours_message_day_time)
        if (!workHours.offHoursMessageTemplate.isNullOrEmpty()) {
            workHoursMessageTemplate = workHours.offHoursMessageTemplate
        }
        val dayOfWeek = workHoursBlock.formatDay()
        val startDate = workHoursBlock.formatStartDate(dateFormat)
        val endDate = workHoursBlock.formatEbdDate(dateFormat)
        val stringBuilder = StringBuilder()
        // Odd-numbered tokens are literal text. Even-numbered tokens are placeholders, and only
        // their position matters: the first becomes the day, the second the start and the third
        // the end, and any later ones are dropped. For example, "Open #d# from #s# to #e#" becomes
        // "Open Monday from 9:00 to 17:00". StringTokenizer skips empty tokens, so a template that
        // starts with '#' shifts the pairing.
        val st = StringTokenizer(workHoursMessageTemplate, "#")
        var count = 0
        var templateIndex = 0
        while (st.hasMoreElements()) {
            count++
            val str = st.nextToken()
            if (count % 2 != 0) {
                stringBuilder.append(str)
            } else {
                when (templateIndex) {
                    0 -> stringBuilder.append(dayOfWeek)
                    1 -> stringBuilder.append(startDate)
                    2 -> stringBuilder.append(endDate)
                    else -> {}
                }
                templateIndex++
            }
        }
        return stringBuilder.toString()
    }

    fun formatAllDayTemplate(
        workHours: WorkHours,
        workHoursBlock: WorkHourUiModel
    ): String {
        // Same token walk, but only the first placeholder is filled (with the day); later
        // placeholders are dropped.
        var workHoursMessageTemplate = Res.getString(R.string.working_hours_message_day)
        if (!workHours.offHoursMessageTemplateAllDay.isNullOrEmpty()) {
            workHoursMessageTemplate = workHours.offHoursMessageTemplateAllDay
        }
        val dayOfWeek = workHoursBlock.formatDay()
        val stringBuilder = StringBuilder()
        val st = StringTokenizer(workHoursMessageTemplate, "#")
        var count = 0
        var templateIndex = 0
        while (st.hasMoreElements()) {
            count++
            val str = st.nextToken()
            if (count % 2 != 0) {
                stringBuilder.append(str)
            } else {
                when (templateIndex) {
                    0 -> stringBuilder.append(dayOfWeek)
                    else -> {}
                }
                templateIndex++
            }
        }
        return stringBuilder.toString()
    }

    private fun checkNextWorkHoursEnabled(
        workHoursBlock: WorkHourUiModel,
        curDate: Date,
        today: Boolean
    ): Boolean {
        // On days after today, being all-day or enabled is enough; today counts only under
        // checkTodayWorkHours.
        return if (today) {
            checkTodayWorkHours(workHoursBlock, curDate)
        } else workHoursBlock.allDay || workHoursBlock.enabled

    }

    private fun checkTodayWorkHours(workHoursBlock: WorkHourUiModel, curDate: Date): Boolean {
        if (workHoursBlock.allDay) {
            return true
        }
        return if (!workHoursBlock.enabled) {
            false
        } else if (workHoursBlock.normalizedStartDate != null && workHoursBlock.normalizedEndDate != null) {
            // Today counts as "next" only before its opening time. Once the start has passed,
            // today is skipped even if it is still open. A missing bound counts as available.
            curDate.before(workHoursBlock.normalizedStartDate)
        } else true
    }
}
