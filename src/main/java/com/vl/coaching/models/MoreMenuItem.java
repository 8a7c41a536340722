/*
 * Plain holder for a menu item: its LUT code, icon resource id and name.
 */
package com.vl.coaching.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MoreMenuItem {

    /**
     * Tracker codes are small numbers, while the other entries use 10000 to 10006. With SOURCE
     * retention, lut accepts any int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LUT {
        int BRAND_PAGE = 10000;
        int MEDIA_LIBRARY = 10001;
        int BG_TRACKER = 17;
        int STEP_TRACKER = 6;
        int SLEEP_TRACKER = 5;
        int MEDICATION_TRACKER = 16;
        int WEIGHT_TRACKER = 3;
        int APPOINTMENT_TRACKER = 20;
        int FOOD_TRACKER = 1;
        int EXERCISE_TRACKER = 2;
        int MOOD_TRACKER = 7;
        int MEASUREMENT_TRACKER = 4;
        int BP_TRACKER = 22;
        int SETTINGS = 10002;
        int LOGOUT = 10003;
        int VERSION = 10004;
        int HELP = 10005;
        int SUPPORT = 10006;
    }

    public @LUT
    int lut;
    public int iconResId;
    public String name;
}
