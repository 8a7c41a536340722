package com.ellator.core.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ellator.core.utils.HashType;
import com.ellator.core.utils.Hasher;

import java.util.UUID;

/**
 * Helpers for the log facades and analytics ids.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * One log line in logcat style, e.g. "E/Tag: message" for priority 6 (Log.ERROR). A priority
     * outside Log.VERBOSE..Log.ASSERT is written as its number.
     */
    public static String getCrashlyticsLog(int priority, String tag, String message) {
        return getPriorityLabel(priority) + "/" + tag + ": " + message;
    }

    private static String getPriorityLabel(int priority) {
        switch (priority) {
            case android.util.Log.VERBOSE:
                return "V";
            case android.util.Log.DEBUG:
                return "D";
            case android.util.Log.INFO:
                return "I";
            case android.util.Log.WARN:
                return "W";
            case android.util.Log.ERROR:
                return "E";
            case android.util.Log.ASSERT:
                return "A";
            default:
                return String.valueOf(priority);
        }
    }

    /**
     * SHA-256 of the device's ANDROID_ID, so the raw id never leaves the device. When the device
     * gives no id, a random one is hashed instead.
     */
    @SuppressLint("HardwareIds")
    public static String getHashedUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        return Hasher.Companion.hash(id, HashType.SHA_256);
    }
}
