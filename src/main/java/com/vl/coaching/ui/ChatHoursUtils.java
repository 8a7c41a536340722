/*
 * Decides whether chat is within working hours by finding the work-hours block for the day of the
 * week and checking a date against that block's start and end.
 */
package com.vl.coaching.ui;

import com.vl.coaching.models.WorkHours;
import com.vl.coaching.models.WorkHoursBlock;
import com.vl.coaching.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class ChatHoursUtils {
    private static final String TAG = ChatHoursUtils.class.getSimpleName();

    /**
     * The day comes from DateUtils.getCalendar(), not from curDate. Only the first block for that
     * day is checked, and a day with no block counts as inside working hours.
     */
    public static boolean isInWorkingHours(WorkHours workHours, Date curDate) {
        List<WorkHoursBlock> workingHours = workHours.getWorkingHours();

        int day = DateUtils.getCalendar().get(Calendar.DAY_OF_WEEK);
        Timber.tag(TAG).d("isInWorkingHours dayOfWeek=%d", day);

        for (WorkHoursBlock workingHour : workingHours) {
            Timber.tag(TAG).d("workingHour =%s", workingHour);
            if (workingHour.getDayOfTheWeek() == day) {
                return checkStartHours(workingHour, curDate);
            }
        }
        return true;
    }

    /**
     * All-day blocks always pass; otherwise curDate must lie strictly between start and end, so a
     * date exactly at the start or the end returns false.
     */
    static boolean checkStartHours(WorkHoursBlock workHoursBlock, Date curDate) {

        if (!workHoursBlock.getAllDay()) {
            if (curDate.after(workHoursBlock.startWorkhours(curDate)) && curDate.before(workHoursBlock.endtWorkhours(curDate))) {
                return true;
            }
        }
        else {
            return true;
        }

        return false;
    }
}
