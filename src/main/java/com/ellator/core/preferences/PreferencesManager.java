/*
 * Implements Preferences over one SharedPreferences file, turning each typed put or remove into
 * its own editor commit via apply. The next get sees the new value in memory at once. The disk
 * write happens asynchronously, and write failures are not reported to the caller.
 */
package com.ellator.core.preferences;

import android.content.SharedPreferences;

public class PreferencesManager implements Preferences {
    private final SharedPreferences sharedPreferences;

    /**
     * Package-private, so code outside this package cannot construct one; Prefs and the secure
     * subclass create instances here.
     */
    PreferencesManager(SharedPreferences preferences) {
        this.sharedPreferences = preferences;
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // If the key was stored under a different type, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // In SharedPreferences, a null value works the same as removing the key.
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void removeAll() {
        // Clears every key in this file, not only the keys written through this manager.
        sharedPreferences.edit().clear().apply();
    }
}
