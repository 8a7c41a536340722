package com.vl.coaching.util;

import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Storage and stream helpers.
 */
public final class IO {

    private IO() {
    }

    /**
     * True when shared storage is mounted with read and write access.
     */
    public static boolean isMediaStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Closes the stream, ignoring a null stream and any failure to close.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            L.e(e);
        }
    }
}
