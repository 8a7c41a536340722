/*
 * Builds one formatted date label for each day of a chart range that ends on a given day, and
 * hands them to the charting library as x-axis labels. The scope string picks the day count, date
 * pattern, label count and step, and an unknown scope gets the Month settings. Labels are stored
 * in a SparseArray keyed by day index, and getAxisLabel returns an empty string for any index that
 * has no entry.
 */
package com.vl.coaching.tracker.trackerUtils;

import android.util.SparseArray;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Maps x index 0 to numberOfDays - 1 onto date labels. Index 0 is the oldest day and the last
 * index is the day of endDateMillis.
 */
public class DayAxisValueFormatter extends ValueFormatter {

    public static final int WEEK_DAYS = 7;
    public static final int MONTH_DAYS = 30;
    public static final int QUARTER_DAYS = 90;
    public static final int TODAY_DAYS = 1;

    private SparseArray<String> dates;

    private final int stepInDays;
    private final int numberOfLabels;

    /**
     * endDateMillis is passed to setTimeInMillis, so it is read as epoch milliseconds.
     */
    public DayAxisValueFormatter(final String scopeValue, long endDateMillis) {
        int numberOfDays;
        SimpleDateFormat dateFormat;

        switch (scopeValue) {
            case "Week":
                stepInDays = 1;
                numberOfLabels = 8;
                numberOfDays = WEEK_DAYS;
                dateFormat = new SimpleDateFormat("EEE", Locale.getDefault()); // Mon
                break;
            case "Month":
                stepInDays = 6;
                numberOfLabels = 5;
                numberOfDays = MONTH_DAYS;
                dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault()); // 04/25
                break;
            case "Quarter":
                stepInDays = 29;
                numberOfLabels = 3;
                numberOfDays = QUARTER_DAYS;
                dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
                break;
            case "OneDay":
                stepInDays = 1;
                numberOfLabels = 7;
                numberOfDays = TODAY_DAYS;
                dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
                break;
            default:
                stepInDays = 6;
                numberOfLabels = 5;
                numberOfDays = MONTH_DAYS;
                dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
                break;
        }
        dates = new SparseArray<>(numberOfDays);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDateMillis);
        // Truncating to midnight puts every label on a day boundary, whatever the time of day in
        // endDateMillis.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps back so the range ends on endDateMillis's day. For Week that is 7 - 1 = 6 days back;
        // for Quarter it is 89.
        calendar.add(Calendar.DAY_OF_YEAR, -numberOfDays + 1);
        Date tmpDate = new Date(calendar.getTimeInMillis());
        // For Month ending on June 30, index 0 is June 1 and index 29 is June 30; the calendar
        // moves forward one day on each pass, so Calendar handles month and year rollovers.
        for (int i = 0; i < numberOfDays; i++) {
            dates.put(i, dateFormat.format(tmpDate));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            tmpDate = new Date(calendar.getTimeInMillis());
        }
    }

    /**
     * Label count and step are not used in this class; they are exposed for the code that sets up
     * the chart.
     */
    public int getLabelCount() {
        return numberOfLabels;
    }

    public int getStepInDays() {
        return stepInDays;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The float is truncated, so 2.9 reads index 2; negative or too-large indices find no
        // entry.
        final String result = dates.get((int) value);
        if (result == null) {
            return "";
        } else {
            return result;
        }
    }
}
