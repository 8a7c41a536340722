/*
 * Static helpers over the app-wide "Coaching" SharedPreferences file, which is separate from the
 * stores in Prefs. Each call fetches the file through CoreApp, and writes are applied
 * asynchronously.
 */
package com.ellator.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellator.core.CoreApp;

public class SharedPrefs {
    public static final String SHARED_FILE_NAME = "Coaching";

    public static SharedPreferences get() {
        return CoreApp.get().getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Key names for this file, used exactly as written, spaces included.
     */
    public interface Key {
        String TENANT_ID = "TenantID";
        String PLAN_ID = "phaseid key";
        String PREFERRED_COACH_USER_ID = "PreferredCoachUserID";
        String GROUP_ID = "group id";
    }
}
