package com.vl.coaching.provant;

import android.content.Context;

import com.vl.coaching.util.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's tenant and small stored values, on top of com.vl.coaching.util.Util, whose alert and
 * date helpers are reached through this class too.
 * <p>
 * The tenant id is the "TenantID" int of the "Coaching" preferences (Prefs.Key.TENANT_ID, also
 * read by the analytics); 0 means no tenant is stored.
 */
public class Util extends com.vl.coaching.util.Util {

    private static final String GRAPH_DATE_FORMAT = "MM/dd/yyyy";

    public static int getTenantId(Context context) {
        return Prefs.getInt(Prefs.Key.TENANT_ID, 0);
    }

    public static void setTenantId(Context context, int tenantId) {
        Prefs.putInt(Prefs.Key.TENANT_ID, tenantId);
    }

    public static boolean haveTenantId(Context context) {
        return getTenantId(context) != 0;
    }

    /**
     * Stores a string in the app's preferences ("Coaching").
     */
    public static void saveStringInSP(Context context, String key, String value) {
        Prefs.putString(key, value);
    }

    /**
     * A formatter for the pattern with English month and day names, so what it writes can be
     * parsed back on any device language.
     */
    public static SimpleDateFormat getDateFormate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * The day before a "MM/dd/yyyy" date: as a short day name in the device language when day is
     * true ("Sun" for 04/01/2024), else as "MM/dd/yyyy" ("03/31/2024"). An unparsable date is
     * returned unchanged.
     */
    public static String getPreviousDateORDay(String date, boolean day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(GRAPH_DATE_FORMAT, Locale.ENGLISH);
        Date parsed;
        try {
            parsed = dateFormat.parse(date);
        } catch (ParseException e) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (day) {
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
        }
        return dateFormat.format(calendar.getTime());
    }
}
