package com.vl.coaching.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.vl.coaching.App;

/**
 * Shows toasts from anywhere with the application context. Each method shows its toast and
 * returns it.
 */
public final class Toasts {

    private Toasts() {
    }

    public static Toast showShort(@StringRes int message) {
        return show(App.get().getString(message), Toast.LENGTH_SHORT);
    }

    public static Toast showLong(@StringRes int message) {
        return show(App.get().getString(message), Toast.LENGTH_LONG);
    }

    public static Toast showLong(String message) {
        return show(message, Toast.LENGTH_LONG);
    }

    private static Toast show(String message, int duration) {
        Toast toast = Toast.makeText(App.get(), message, duration);
        toast.show();
        return toast;
    }
}
