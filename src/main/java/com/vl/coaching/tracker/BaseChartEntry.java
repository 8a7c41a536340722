/*
 * Chart entry holding a value, an optional legend and a date. The date is either given directly or
 * parsed from text in the form yyyy-MM-dd'T'HH:mm:ss, read in the device's default time zone
 * because the pattern has no zone. When parsing fails, the exception is printed and sent to
 * Firebase Crashlytics, and the date stays null; BarChartTrackerFragment skips entries with a null
 * date when it builds its bars.
 */
package com.vl.coaching.tracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseChartEntry<T> implements ChartEntry{

    private T value;
    private String legend;
    private Date date;
    /**
     * One formatter is shared by all instances. parse stops after the seconds and ignores any text
     * that follows them.
     */
    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public BaseChartEntry(T value, String date) {
        this(null, value, date);
    }

    /**
     * This constructor leaves the legend null and skips parsing.
     */
    public BaseChartEntry(final T value, final Date entryDate) {
        this.value = value;
        date = entryDate;
    }

    public BaseChartEntry(String legend, T value, String date) {
        this.value = value;
        this.legend = legend;
        try {
            this.date = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    @Override
    public float getEntryGenericValue() {
        // The chart reads values as floats, so T must hold a Float whenever the entry is charted;
        // any other type fails the cast.
        return (Float) value;
    }

    @Override
    public Date getEntryDate() {
        return date;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }
    
}
