/*
 * Int constants naming the three preference stores, used by Prefs as keys in its SparseArray.
 */
package com.ellator.core.preferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PreferenceType {

    int UserPreferences = 0;
    int TenantPreferences = 1;
    int SecurePreferences = 2;
}
