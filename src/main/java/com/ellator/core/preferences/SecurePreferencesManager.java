/*
 * Encrypts strings with a fixed key through Cryptographer before storing them and decrypts them on
 * read. Other value types go through the inherited methods unencrypted.
 */
package com.ellator.core.preferences;

import android.content.SharedPreferences;

import com.ellator.core.utils.Cryptographer;

public class SecurePreferencesManager extends PreferencesManager {
    private static final String TOKEN_ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    SecurePreferencesManager(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public void putString(String key, String value) {
        // A null key or value is dropped silently, so unlike the base class, a null does not
        // remove the key. If encryption throws, nothing is written.
        if (key == null || value == null) {
            return;
        }

        try {
            value = Cryptographer.encrypt(value, TOKEN_ENCRYPTION_KEY);
            super.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Any failure while reading or decrypting returns defaultValue.
        try {
            String value = super.getString(key, defaultValue);
            return Cryptographer.decrypt(value, TOKEN_ENCRYPTION_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
