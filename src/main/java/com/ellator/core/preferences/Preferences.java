/*
 * Typed put and get pairs keyed by string; each getter takes the value to fall back on, and remove
 * and removeAll drop one key or every key.
 */
package com.ellator.core.preferences;

/**
 * Key-value store for one preference file; see PreferencesManager.
 */
public interface Preferences {
    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putString(String key, String value);

    String getString(String key, String defaultValue);

    void putLong(String key, long value);

    long getLong(String key, long defaultValue);

    void putFloat(String key, float value);

    float getFloat(String key, float defaultValue);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void remove(String key);

    void removeAll();
}
