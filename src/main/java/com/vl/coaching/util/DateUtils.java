/*
 * Converts between java.util Date/Calendar values and ThreeTen LocalDate values, formats and
 * parses date strings with SimpleDateFormat patterns, and builds display labels for durations,
 * date ranges, relative times and week days. Every formatter getter returns its formatter through
 * getFormatWithTimeZone, which resets the zone to the JVM default on each call. Some getters cache
 * one formatter and others build a new one per call. One lazily created Calendar is handed out by
 * getCalendar and is changed by getNextDate, getPreviousDate, atMidOfDay, getDateFromHours,
 * getDayName and Day.getFullName, so each call overwrites the fields the previous one set. Week
 * boundaries follow LanguageUtil: with a Hebrew app locale a week runs Sunday to Saturday,
 * otherwise Monday to Sunday.
 */
package com.vl.coaching.util;

import com.vl.coaching.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

public final class DateUtils {


    public static final String HH_MM_SS = "HH:mm:ss";
    private static final String YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String MM_DD_YYYY = "MM/dd/yyyy";
    public static final String MM_DD = "MM/dd";
    public static final String CCC = "ccc";
    public static final String HH_MM_A = "hh:mm a";
    public static final String A = "a";
    public static final String C_MMMM_DD_YYYY = "c, MMMM dd, yyyy";
    public static final String EEE_MM_DD_YY = "EEE, MM/dd/yy";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String EEE_MM_SLASH_DD = "EEE, MM/dd";
    public static final String EEE_MM_DD = "EEE, MM.dd";
    public static final String HH_MM = "hh:mm";
    public static final String MMM_DD_YYYY_HH_MM_A = "MMM dd, yyyy hh:mm a";
    public static final String MMM_DD_YYYY_HH_MM_A_2 = "MMM dd, yyyy / hh:mm a";
    public static final String EEE_MM_DD_YY_H_MM_A = "EEE, MM/dd/yy h:mm a";
    public static final String MM_DD_H_MM_A = "MM/dd hh:mm a";
    public static final String DD_MMM_YYYY = "dd-MMM-yyyy";
    public static final String YYYY_MM_DD_T_HH_MM_SS_ZZZZ = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String EEE = "EEE";
    public static final String EEEE = "EEEE";
    public static final String EEE_MMM_DD = "EEE, MMM dd";
    public static final String MMMM_DD_YYYY = "MMMM dd, yyyy";


    public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000L;
    public static final long MILLIS_IN_HOUR = 60 * 60 * 1000L;
    public static final long MILLIS_IN_MINUTE = 60 * 1000L;
    public static final long MILLIS_IN_WEEK = MILLIS_IN_DAY * 7L;
    /**
     * Fixed-length approximations: a month is always 31 days (2,678,400,000 ms) and a year 365
     * days, so they do not match real calendar months or leap years.
     */
    public static final long MILLIS_IN_MONTH = MILLIS_IN_DAY * 31L;
    public static final long MILLIS_IN_YEAR = MILLIS_IN_DAY * 365L;


    /**
     * Shared Calendar handed out by getCalendar; only its zone is reset on access, while its time
     * and fields persist from the last caller.
     */
    private static Calendar calendar;
    /**
     * Cached formatters, created on first request and reused, so every caller of the matching
     * getter receives the same instance.
     */
    private static SimpleDateFormat fullDateFormatter;
    private static SimpleDateFormat fullDateMillisFormatter;
    private static SimpleDateFormat dateFormatter;
    private static SimpleDateFormat timeFormatter;

    private DateUtils() {
    }

    /**
     * Creates the Calendar once, then re-applies the current default zone on every call so that a
     * change of default zone at runtime is picked up; callers share and mutate this one object.
     */
    public static Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    public static ZoneId getZoneId() {
        return ZoneId.systemDefault();
    }


    /**
     * Returns human-readable string representation of the given duration, in hours and minutes
     **/
    public static String humanReadableDuration(Duration duration) {
        // toHours truncates, and minusHours leaves the remainder below one hour, so 2 h 40 m 30 s
        // gives hours=2, minutes=40 and the seconds are dropped.
        long hours = duration.toHours();
        long minutes = duration.minusHours(hours).toMinutes();

        String h = Res.getString(R.string.units_h);
        String m = Res.getString(R.string.units_m);

        // The order of the branches matters: a zero or sub-minute duration has minutes 0, so it
        // takes this branch and prints "0" with the hours unit rather than minutes.
        if (minutes == 0) {
            // output in hours only (e.g.: 2 h)
            return String.format("%s" + h,
                    hours
            );
        } else if (hours == 0) {
            // output in minutes only (e.g.: 40 m)
            return String.format("%s" + m,
                    minutes
            );
        } else {
            // output in hours and minutes (e.g.: 2 h 40 m)
            return String.format("%s" + h + " %s" + m,
                    hours,
                    minutes
            );
        }
    }

    /**
     * Goes through epoch millis in the system default zone, so the same Date can yield different
     * calendar days under different default zones.
     */
    public static LocalDate toLocalDate(Date dateToConvert) {
        return Instant.ofEpochMilli(dateToConvert.getTime())
                .atZone(getZoneId())
                .toLocalDate();
    }

    /**
     * Builds the Date at local midnight of the given day; seconds times 1000 loses nothing because
     * midnight has no sub-second part.
     */
    public static Date toDate(LocalDate dateToConvert) {
        return new Date(toEpochSeconds(dateToConvert) * 1000);
    }

    public static long toEpochSeconds(LocalDate dateToConvert) {
        return dateToConvert.atStartOfDay(getZoneId())
                .toEpochSecond();
    }

    /**
     * Get the next date
     */
    public static String getNextDate(String currentDate, SimpleDateFormat format) {
        // apply time zone
        getFormatWithTimeZone(format);

        // On a parse failure parseDate returns null, and the input string is handed back unchanged
        // instead of being advanced.
        Date date = parseDate(format, currentDate);
        if (date == null) {
            return currentDate;
        }

        // Adding to DAY_OF_MONTH carries into month and year, so the last day of a month becomes
        // the first of the next and the last day of the year becomes the first of the next year.
        Calendar cal = getCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);

        return format.format(cal.getTime());
    }


    /**
     * Paired with getLastWeekDay so a week always spans seven days: Sunday to Saturday for Hebrew,
     * Monday to Sunday otherwise.
     */
    public static DayOfWeek getLocaleFirstWeekDay() {
        if (LanguageUtil.isAppLocaleHebrew()) {
            return DayOfWeek.SUNDAY;
        } else {
            return DayOfWeek.MONDAY;
        }
    }

    /**
     * Same rule as getLocaleFirstWeekDay, expressed as a java.util.Calendar constant for
     * Calendar-based code.
     */
    public static int getCalendarFirstWeekDay() {
        if (LanguageUtil.isAppLocaleHebrew()) {
            return Calendar.SUNDAY;
        } else {
            return Calendar.MONDAY;
        }
    }

    public static DayOfWeek getLastWeekDay() {
        if (LanguageUtil.isAppLocaleHebrew()) {
            return DayOfWeek.SATURDAY;
        } else {
            return DayOfWeek.SUNDAY;
        }
    }


    /**
     * Noon is 12 hours from either midnight, so shifting the result by a zone difference of under
     * 12 hours keeps it on the same calendar day.
     */
    public static Date atMidOfDay(Date date) {
        Calendar cal = getCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static long getNowUTC() {
        // Reads the default-zone wall-clock fields and reads them as if they were UTC, so the
        // value is off from the true epoch second by the local offset, e.g. 7200 seconds ahead at
        // UTC+2.
        return LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
    }

    public static long getToday() {
        // Count of days since the epoch for today's date in the default zone.
        return LocalDate.now().toEpochDay();
    }

    public static long getEpochHours(LocalDate date) {
        // Epoch seconds of local midnight divided as a float, then cast, which truncates toward
        // zero; 7200 seconds gives 2.
        return (long) (date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() / 3600f);
    }

    /**
     * The year is shown only on the end date when both dates share a year ("d MMM - d MMM yyyy"),
     * and on both sides when they differ; month names follow the app locale.
     */
    public static String getRangeDate(LocalDate fromDate, LocalDate endDate) {
        String fromFormatPattern = "d MMM";
        if (fromDate.getYear() != endDate.getYear()) {
            fromFormatPattern += " yyyy";
        }
        DateTimeFormatter formatterFromDate = DateTimeFormatter.ofPattern(fromFormatPattern,
                LanguageUtil.getAppLocale());
        DateTimeFormatter formatterEndDate = DateTimeFormatter.ofPattern("d MMM yyyy",
                LanguageUtil.getAppLocale());
        return formatterFromDate.format(fromDate) + " - " + formatterEndDate.format(endDate);
    }


    public static LocalDate getWeekStartDate(LocalDate date) {
        // previousOrSame keeps the date if it is already the first week day; outside Hebrew, a
        // Wednesday moves back two days to Monday.
        return date.with(TemporalAdjusters.previousOrSame(getLocaleFirstWeekDay()));
    }


    public static LocalDate getWeekEndDate(LocalDate date) {
        // nextOrSame keeps the date if it is already the last week day; together with
        // getWeekStartDate it gives a seven-day span containing the date.
        return date.with(TemporalAdjusters.nextOrSame(getLastWeekDay()));
    }


    public static LocalDate getMonthStartDate(LocalDate date) {
        return date.with(TemporalAdjusters.firstDayOfMonth());
    }


    public static LocalDate getMonthEndDate(LocalDate date) {
        // lastDayOfMonth accounts for month length and leap-year February.
        return date.with(TemporalAdjusters.lastDayOfMonth());
    }

    /**
     * Get the previous date
     */
    public static String getPreviousDate(String currentDate, SimpleDateFormat format) {
        // apply time zone
        getFormatWithTimeZone(format);

        Date date = parseDate(format, currentDate);
        if (date == null) {
            return currentDate;
        }

        // Same steps as getNextDate with a negative amount, so the first of a month borrows back
        // into the previous month and year.
        Calendar cal = getCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        return format.format(cal.getTime());
    }


    /**
     * get diff between dated in the format of DAYS
     */
    public static long differenceDays(Date diffTo) {
        // TimeUnit.convert truncates toward zero: 36 hours in the future gives 1, 36 hours in the
        // past gives -1, and anything under a day gives 0.
        long diff = diffTo.getTime() - System.currentTimeMillis();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * get diff between dated in the format of Millis
     */
    public static long differenceMillis(Date diffTo) {
        // Positive when diffTo lies in the future, negative when it has passed.
        return diffTo.getTime() - System.currentTimeMillis();
    }

    /**
     * Get a formatter for the given pattern
     */
    public static SimpleDateFormat getFormatter(String pattern) {
        // A new instance per call, using the device locale, so month and day names follow the
        // device language, not the app locale.
        return getFormatWithTimeZone(new SimpleDateFormat(pattern, Locale.getDefault()));
    }


    public static SimpleDateFormat getDefaultFormatter(String pattern) {
        // English locale keeps text fields such as "AM"/"PM" and month names fixed whatever the
        // device language, which matters when parsing stored strings.
        return getFormatWithTimeZone(new SimpleDateFormat(pattern, Locale.ENGLISH));
    }

    /**
     * Get the default date formatter
     */
    public static SimpleDateFormat getDateFormatter() {
        // Cached, so every caller of getDateFormatter shares this MM/dd/yyyy instance.
        if (dateFormatter == null) {
            dateFormatter = new SimpleDateFormat(MM_DD_YYYY, Locale.ENGLISH);
        }
        return getFormatWithTimeZone(dateFormatter);
    }


    /**
     * Unlike getDateFormatter, builds a new instance on every call.
     */
    public static SimpleDateFormat getDateShortFormatter() {
        return getFormatWithTimeZone(new SimpleDateFormat(MM_DD, Locale.ENGLISH));
    }

    /**
     * Get the default time formatter
     */
    public static SimpleDateFormat getTimeFormatter() {
        if (timeFormatter == null) {
            timeFormatter = new SimpleDateFormat(HH_MM_A, Locale.ENGLISH);
        }
        return getFormatWithTimeZone(timeFormatter);
    }

    /**
     * Get the default full date formatter
     */
    public static SimpleDateFormat getFullDateFormatter() {
        if (fullDateFormatter == null) {
            // Uses the device locale, while the millis variant below uses English.
            fullDateFormatter = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS, Locale.getDefault());
        }
        return getFormatWithTimeZone(fullDateFormatter);
    }

    /**
     * Get the default full date formatter with millis
     */
    private static SimpleDateFormat getFullDateMillisFormatter() {
        if (fullDateMillisFormatter == null) {
            fullDateMillisFormatter = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_SSS, Locale.ENGLISH);
        }
        return getFormatWithTimeZone(fullDateMillisFormatter);
    }

    /**
     * get the time from a date
     */
    public static String extractTime(Date date) {
        // Twelve-hour time with English marker: 14:05 becomes "02:05 PM".
        return formatDate(date, getTimeFormatter());
    }

    /**
     * Format the given date by the given formatter
     */
    public static String formatDate(Date date, SimpleDateFormat formatter) {
        return formatter.format(date);
    }

    /**
     * Parse the given full date string
     */
    public static Date parseFullDate(String date) {
        return parseDate(getFullDateFormatter(), date);
    }

    /**
     * Parse the given full date string
     */
    public static Date parseFullDateMillis(String date) {
        return parseDate(getFullDateMillisFormatter(), date);
    }

    /**
     * Parse the date string by the given formatter
     */
    public static Date parseDate(SimpleDateFormat formatter, String date) {
        // Returns null on a ParseException after printing the stack trace, so callers must check
        // for null; DateFormat.parse(String) reads from the start of the text and may not use all
        // of it, so trailing characters can be ignored.
        Date parsed = null;
        try {
            parsed = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same parse as parseDate but falls back to the current time instead of null, so a bad string
     * cannot be told apart from "now".
     */
    public static Date parseDateOrNow(SimpleDateFormat formatter, String date) {
        Date parsed = null;
        try {
            parsed = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = new Date();
        }
        return parsed;
    }

    /**
     * transfer date format to generic format
     */
    public static String reformat(String srcDate, SimpleDateFormat dateIn, SimpleDateFormat dateOut) {
        // Null is returned both when parsing throws and when the parser yields no date.
        String output = null;
        try {
            Date date = dateIn.parse(srcDate);
            if (date != null) {
                output = dateOut.format(date);
            }

        } catch (ParseException e) {
            L.e(e);
        }
        return output;
    }

    /**
     * Format string to Date
     */
    public static Date toDate(String dateString, String pattern) {
        // Builds a fresh device-locale formatter for the pattern, and gives null when the string
        // does not parse.
        return parseDate(getFormatter(pattern), dateString);
    }

    /**
     * Format Date to String
     */
    public static String toString(Date date, String pattern) {
        return getFormatter(pattern).format(date);
    }

    public static String getTimeZone() {
        // Long standard-time display name in English; the daylight-saving name is never used here.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.LONG, Locale.ENGLISH);
    }

    static int getTimeZoneOffset() {
        // Offset at this moment, daylight saving included, in minutes: UTC+5:30 is 19,800,000 ms,
        // /1000 /60 = 330.
        return (TimeZone.getDefault().getOffset(new Date().getTime()) / 1000) / 60;
    }

    /**
     * method to compare two dates till days. Return value zero for:
     * - equal dates
     * - dates with different hours
     */
    public static int compareDatesWithoutTime(Date date1, Date date2) {
        // Uses fresh Calendars rather than the shared one, so it does not disturb other callers.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Fields are compared from year down to day; only the sign is reliable, since the value is
        // the first differing field's difference, e.g. same year, months two apart gives 2.
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
            return calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        } else if (calendar1.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH)) {
            return calendar1.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH);
        } else {
            return calendar1.get(Calendar.DAY_OF_MONTH) - calendar2.get(Calendar.DAY_OF_MONTH);
        }
    }


    public static String getTimeLabel(Date date) {
        // A date in the future makes diff negative, which falls into the first branch and shows
        // "now".
        long diff = new Date().getTime() - date.getTime();

        if (diff < MILLIS_IN_MINUTE)
            return Res.getString(R.string.time_now);
        else if (diff >= MILLIS_IN_MINUTE && diff < MILLIS_IN_HOUR)
            return (int) (diff / MILLIS_IN_MINUTE) + " " + Res.getString(R.string.time_n_minute_ago);
        else if (diff >= MILLIS_IN_HOUR && diff < MILLIS_IN_DAY) {
            // Integer division truncates, so 90 minutes gives 1 hour and uses the singular label;
            // anything from one day old is not handled and returns null, which callers must
            // handle.
            int hours = (int) (diff / MILLIS_IN_HOUR);
            if (hours == 1)
                return "1 " + Res.getString(R.string.time_n_hour_ago);
            else
                return Res.getString(R.string.time_n_hours_ago, hours);
        }

        return null;
    }

    public static void removeTime(Calendar calendar) {
        // Mutates the given Calendar in place to local midnight; setting HOUR_OF_DAY makes the
        // AM/PM field irrelevant.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    public static Date getDateFromHours(Date curDate, String time) {
        // Parses the time with English "hh:mm a" so "AM"/"PM" are read regardless of device
        // language; an unparsable time gives null.
        SimpleDateFormat timeFormatter = DateUtils.getDefaultFormatter(DateUtils.HH_MM_A);
        Date date = parseDate(timeFormatter, time);
        if (date == null) {
            return null;
        }

        Calendar cal = getCalendar();
        // Only hour and minute are taken from the parsed time; seconds and millis of curDate stay
        // as they were, e.g. "02:30 PM" sets 14:30 on curDate's day.
        cal.setTime(date);
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMinute = cal.get(Calendar.MINUTE);

        cal.setTime(curDate);
        cal.set(Calendar.HOUR_OF_DAY, curHour);
        cal.set(Calendar.MINUTE, curMinute);

        return cal.getTime();
    }


    public static TimeZone getCustomTimeZone(String baseUtcOffset) {
        // Expects "hh:mm"; without a colon the offset stays 0, and Integer.parseInt throws
        // NumberFormatException on non-numeric parts.
        String[] timeArray = baseUtcOffset.split(":");

        // General case: baseUtcOffset = xx:xx
        int hours = 0;
        int minutes = 0;

        if (timeArray.length > 1) {
            hours = Integer.parseInt(timeArray[0]);
            minutes = Integer.parseInt(timeArray[1]);
            // The sign is taken from the text, so "-00:30" yields hours 0 and minutes -30;
            // "-05:30" yields -5 and -30, a total of -19,800,000 ms.
            if (timeArray[0].trim().startsWith("-")) {
                minutes = -minutes;
            }
        }

        // Time zone offset in milliseconds
        int timeDelta = hours * 60 * 60 * 1000 + minutes * 60 * 1000;

        // The ID is always "GMT" whatever the offset, so the ID does not show the offset.
        return new SimpleTimeZone(timeDelta, "GMT");
    }

    /**
     * Returns the time zone offset (Timezone offset + Day light savings) in milliseconds
     */
    public static int getTimeZoneOffsetInMillis() {
        // Raw offset plus the DST saving only while daylight time is in effect now; UTC+1 with one
        // hour of DST gives 7,200,000 ms in summer.
        int offset = TimeZone.getDefault().getRawOffset();
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            offset += (TimeZone.getDefault().getDSTSavings());
        }

        return offset;
    }

    public static int getTimeZoneDiffs(TimeZone timeZoneFrom, TimeZone timeZoneTo) {
        // Raw offsets only, so daylight saving is ignored; a default of UTC+2 against UTC gives
        // 7,200,000.
        return timeZoneFrom.getRawOffset() - timeZoneTo.getRawOffset();
    }

    public static Date getDateWithTimeZoneOffset(TimeZone timeZone, Date date) {
        // Moves the instant by the default zone's raw offset minus the target's, so with a UTC+2
        // default and a UTC target, two hours are added.
        int diff = DateUtils.getTimeZoneDiffs(TimeZone.getDefault(), timeZone);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MILLISECOND, diff);

        return calendar.getTime();
    }


    public static String getDayName(int dayOffset) {
        // Works on the shared Calendar: midnight today, then Monday of the current Calendar week,
        // then offset days, so offset 0 names Monday and 6 names Sunday in the device language.
        Calendar calendar = DateUtils.getCalendar();
        DateUtils.removeTime(calendar);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // week starts with Monday
        calendar.add(Calendar.DAY_OF_WEEK, dayOffset);
        return DateUtils.getFormatter(EEEE).format(calendar.getTime());
    }

    /**
     * Returns the simple date format with the application timezone
     */
    private static SimpleDateFormat getFormatWithTimeZone(SimpleDateFormat format) {
        // Mutates and returns the given instance, which keeps cached formatters in step with the
        // current default zone each time they are fetched.
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }


    /**
     * Three-letter English week day codes; getFullName maps a code to an English long name, and
     * getDefaultName maps a localized resource label back to a code.
     */
    public static class Day {

        public static final String MON = "MON";
        public static final String TUE = "TUE";
        public static final String WED = "WED";
        public static final String THU = "THU";
        public static final String FRI = "FRI";
        public static final String SAT = "SAT";
        public static final String SUN = "SUN";

        /**
         * Converts a short week day name into full name
         */
        public static String getFullName(String shortDayName) {
            // An unrecognized code keeps this Monday default; a null code makes the String switch
            // throw NullPointerException.
            int calendarDay = Calendar.MONDAY;

            switch (shortDayName) {
                case DateUtils.Day.MON:
                    calendarDay = Calendar.MONDAY;
                    break;
                case DateUtils.Day.TUE:
                    calendarDay = Calendar.TUESDAY;
                    break;
                case DateUtils.Day.WED:
                    calendarDay = Calendar.WEDNESDAY;
                    break;
                case DateUtils.Day.THU:
                    calendarDay = Calendar.THURSDAY;
                    break;
                case DateUtils.Day.FRI:
                    calendarDay = Calendar.FRIDAY;
                    break;
                case DateUtils.Day.SAT:
                    calendarDay = Calendar.SATURDAY;
                    break;
                case DateUtils.Day.SUN:
                    calendarDay = Calendar.SUNDAY;
                    break;
            }

            Calendar calendar = DateUtils.getCalendar();
            // Sets the day on the shared Calendar and reads its long English name, so "THU" gives
            // "Thursday".
            calendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            return calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                    Calendar.LONG,
                    Locale.ENGLISH
            );
        }

        /**
         * Converts a localized week day name into default one
         */
        public static String getDefaultName(String localizedDayName) {
            // Exact, case-sensitive matching against the localized resources; when nothing
            // matches, the input is returned unchanged.
            String defaultDayName = localizedDayName;
            if (localizedDayName.equals(Res.getString(R.string.week_days_mon))) {
                defaultDayName = MON;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_tue))) {
                defaultDayName = TUE;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_wed))) {
                defaultDayName = WED;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_thu))) {
                defaultDayName = THU;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_fri))) {
                defaultDayName = FRI;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_sat))) {
                defaultDayName = SAT;
            } else if (localizedDayName.equals(Res.getString(R.string.week_days_sun))) {
                defaultDayName = SUN;
            }

            return defaultDayName;
        }

    }

}
