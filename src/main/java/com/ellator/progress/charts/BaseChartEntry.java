/*
 * Holds one chart point: a float value and a date parsed once, in the constructor, from a local
 * date-time string with seconds and a literal 'T' separator.
 */
package com.ellator.progress.charts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseChartEntry implements ChartEntry {

    private float value;
    private Date date;
    /**
     * Shared by every entry; with no zone in the pattern, the text is read in the device's default
     * time zone.
     */
    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public BaseChartEntry(float value, String date) {
        this.value = value;
        try {
            this.date = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public Date getEntryDate() {
        return date;
    }
}
