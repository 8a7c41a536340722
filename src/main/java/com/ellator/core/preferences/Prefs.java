/*
 * Lazily creates one process-wide registry of three Preferences stores, each backed by its own
 * private SharedPreferences file and keyed by a PreferenceType constant. The secure store wraps
 * its file in SecurePreferencesManager so its strings are encrypted.
 */
package com.ellator.core.preferences;

import android.content.Context;
import android.util.SparseArray;

public class Prefs {

    private static final String USER_PREFERENCES = "CoachPreferences";
    private static final String TENANT_PREFERENCES = "TenantPreferences";
    private static final String SECURE_PREFERENCES = "SecurePreferences";

    private static Prefs instance = null;
    private final SparseArray<Preferences> preferences;

    private Prefs(Context context) {
        this.preferences = new SparseArray<>();

        preferences.put(PreferenceType.UserPreferences, new PreferencesManager(context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE)));
        preferences.put(PreferenceType.TenantPreferences, new PreferencesManager(context.getSharedPreferences(TENANT_PREFERENCES, Context.MODE_PRIVATE)));
        preferences.put(PreferenceType.SecurePreferences, new SecurePreferencesManager(context.getSharedPreferences(SECURE_PREFERENCES, Context.MODE_PRIVATE)));
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context is used
     * only on the first call and ignored after that.
     */
    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    /**
     * Returns null for any int that is not one of the three registered types.
     */
    public Preferences getPreferences(@PreferenceType int preferenceType) {
        return preferences.get(preferenceType);
    }
}
