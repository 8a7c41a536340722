/*
 * Thin static wrappers over the application's Resources, cached on first use from App.get(), with
 * version checks choosing the theme-taking getColor and getDrawable overloads where the platform
 * has them.
 */
package com.vl.coaching.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vl.coaching.App;

import java.text.DateFormat;

public final class Res {
    private static Resources resources;

    private Res() {
    }

    /**
     * Gets the app's resources.
     *
     * @return The app's resources.
     */
    public static Resources get() {
        // Cached once and never reset, so updateConfiguration below changes this same object
        // rather than replacing it.
        if (resources == null) {
            resources = App.get().getResources();
        }

        return resources;
    }

    public static int getColor(int id) {
        // From API 23 the theme-taking overload is used with no theme; older versions use the
        // deprecated single-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return get().getColor(id, null);
        }

        return get().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        // The theme-taking overload exists from API 21; older versions fall back to the
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return get().getDrawable(id, null);
        }

        return get().getDrawable(id);
    }

    public static float getDimension(int id) {
        return get().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return get().getDimensionPixelSize(id);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return get().getDisplayMetrics();
    }

    public static String getString(int id) {
        return get().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return get().getString(id, formatArgs);
    }

    public static void updateConfiguration(Configuration newConfiguration) {
        get().updateConfiguration(newConfiguration, getDisplayMetrics());
    }

    public static String[] getStringArray(int id) {
        return get().getStringArray(id);
    }

    /**
     * Time format that follows the device's 12/24-hour setting.
     */
    public static DateFormat getSystemTimeFormat() {
        // A new format is built from App.get() on every call instead of being cached like the
        // resources.
        return android.text.format.DateFormat.getTimeFormat(App.get());
    }
}
