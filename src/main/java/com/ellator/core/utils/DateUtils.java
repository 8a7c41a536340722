/*
 * Static date and time helpers built on SimpleDateFormat and Calendar, mostly in the device's
 * default time zone. It offers millisecond span constants and format patterns, formatter
 * factories, parsing that retries with a second pattern, relative "time ago" labels from string
 * resources, and calendar tweaks. Most getters build a fresh formatter on each call, but
 * getFullDateMillisFormatter caches one shared instance in a static field.
 */
package com.ellator.core.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ellator.core.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    public static final long MILLIS_IN_MINUTE = 60_000L;
    public static final long MILLIS_IN_HOUR = 3600_000L;
    public static final long MILLIS_IN_DAY = 86400_000L;
    public static final long MILLIS_IN_WEEK = 604800_000L;
    /**
     * Fixed spans: a month counts as 31 days (2,678,400 s) and a year as 365 days.
     */
    public static final long MILLIS_IN_MONTH = 2678400_000L;
    public static final long MILLIS_IN_YEAR = 31536000_000L;
    public static final String DD_MMMM_YYYY_SPANISH = "dd 'de' MMMM 'de' yyyy";
    public static final String DD_MMMM_YYYY_HEBREW = "dd '\u05D1'MMMM, yyyy";
    public static final String EEEE = "EEEE";
    public static final String EEE_MMM_DD = "EEE, MMM dd";
    public static final String MMMM_DD_YYYY = "MMMM dd, yyyy";
    public static final String YYYY_MMM_DD = "yyyy, MMM dd";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DOTS_SEPARATED_DATE = "dd.MM.yyyy";
    /**
     * Same pattern as YYYY_MM_DD.
     */
    public static final String yyyy_mm_dd = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String HH_MM_A = "hh:mm a";

    /**
     * Created on first use and then shared by every caller of getFullDateMillisFormatter and
     * parseFullDateMillis.
     */
    private static SimpleDateFormat fullDateMillisFormatter;

    private DateUtils() {

    }

    public static String getTimeZone() {
        // false asks for the standard-time name, so the label does not change with daylight
        // saving, and it is always in English.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.LONG, Locale.ENGLISH);
    }

    public static int getTimeZoneOffsetInMillis() {
        // Raw offset plus the DST saving when now falls in daylight time. A zone at +1 h with 1 h
        // of DST gives 7,200,000 in summer and 3,600,000 in winter.
        int offset = TimeZone.getDefault().getRawOffset();
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            offset += TimeZone.getDefault().getDSTSavings();
        }
        return offset;
    }


    public static SimpleDateFormat getFormatter(String pattern) {
        return getFormatWithTimeZone(new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static Date parseFullDate(String dateString) {
        return parseDate(getFullDateFormatter(), dateString);
    }

    public static Date parseFullDateMillis(String dateString) {
        return parseDate(getFullDateMillisFormatter(), dateString);
    }

    public static SimpleDateFormat getFullDateFormatter() {
        return getFormatWithTimeZone(new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS, Locale.getDefault()));
    }

    public static SimpleDateFormat getFullDateMillisFormatter() {
        if(fullDateMillisFormatter == null) {
            fullDateMillisFormatter = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_SSS, Locale.getDefault());
        }

        return fullDateMillisFormatter;
    }

    public static String getTimeLabel(Context context, Date time) {
        long now = new Date().getTime();
        // A time in the future gives a negative difference, which falls into the first branch and
        // reads as now.
        long difference = now - time.getTime();
        if (difference < MILLIS_IN_MINUTE) {
            return context.getString(R.string.time_now);
        } else if (difference >= MILLIS_IN_MINUTE && difference < MILLIS_IN_HOUR) {
            // Counts whole minutes, truncated: 150,000 ms gives 2.
            return (int) (difference / MILLIS_IN_MINUTE) + " " + context.getString(R.string.time_n_minute_ago);
        } else if (difference >= MILLIS_IN_HOUR && difference < MILLIS_IN_DAY) {
            int diff = (int) (difference / MILLIS_IN_HOUR);
            // One hour uses its own singular string, and 2 to 23 hours use the plural one.
            if (diff == 1) {
                return 1 + " " + context.getString(R.string.time_n_hour_ago);

            } else {
                return diff + " " + context.getString(R.string.time_n_hours_ago);
            }
        }

        // Differences of a day or more get no label, so callers must handle null.
        return null;
    }

    /**
     * Returns null only when both the given formatter and the second pattern reject the string. A
     * string with no fraction fails the millisecond pattern of parseFullDateMillis and is parsed
     * by the second attempt.
     */
    public static Date parseDate(SimpleDateFormat dateFormatter, String dateString) {
        Date date = null;
        try {
            date = dateFormatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();

            // fall back to the full date format without milliseconds
            dateFormatter = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS, Locale.getDefault());
            try {
                date = dateFormatter.parse(dateString);
            } catch (ParseException fallbackError) {
                fallbackError.printStackTrace();
                date = null;
            }
        }

        return date;
    }

    public static String extractTime(Date date) {
        return formatDate(date, getTimeFormatter());
    }

    public static String formatDate(Date date, SimpleDateFormat formatter) {
        return formatter.format(date);
    }

    public static SimpleDateFormat getTimeFormatter() {
        // The English locale keeps the AM/PM markers in English whatever the device language.
        return getFormatWithTimeZone(new SimpleDateFormat(HH_MM_A, Locale.ENGLISH));
    }

    private static SimpleDateFormat getFormatWithTimeZone(SimpleDateFormat formatter) {
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter;
    }

    /**
     * Changes the passed calendar in place and leaves its date part as it was.
     */
    public static void removeTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isSameDay(Date one, Date another) {
        // Compares calendar days in the default time zone, so two instants an hour apart differ if
        // midnight falls between them.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return format.format(one).equals(format.format(another));
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    @NonNull
    public static String getNameMonth(int numberOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // numberOfMonth is zero-based (0 is January). The fields resolve together, so setting day
        // 1 stops a current day of 31 from spilling over: month 1 set on January 31 would
        // otherwise become March.
        calendar.set(Calendar.MONTH, numberOfMonth);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("MMMM", Locale.getDefault());
        return format.format(calendar.getTime());
    }
}
