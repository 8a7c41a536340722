/*
 * Maps a fitness-data source string to a drawable icon and a localized "from …" label. Both
 * lookups match by case-insensitive substring against the Type constants, so a longer string such
 * as "synced from Google Fit" still resolves.
 */
package com.ellator.activitylog.v2.model

import android.text.TextUtils
import androidx.annotation.StringDef
import com.ellator.activitylog.R
import com.vl.coaching.util.Res
import org.apache.commons.lang3.StringUtils

object FitSource {

    /**
     * Source-retention lint hint only, so callers can still pass any string; that is why both
     * methods handle null and unknown values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        Type.Fitbit,
        Type.MediaLibrary,
        Type.AppleHealth,
        Type.GoogleFit
    )

    annotation class Type {
        companion object {
            const val Fitbit = "fitbit"
            const val MediaLibrary = "Media Library"
            const val AppleHealth = "Apple Health"
            const val GoogleFit = "Google Fit"
        }

    }

    /**
     * Fitbit is tested first, so a string naming several sources gets the Fitbit icon. Media
     * Library has no branch here and, like null or unknown input, returns 0, meaning no icon.
     */
    fun getIconRes(@Type type: String?): Int {
        if (StringUtils.containsIgnoreCase(type, Type.Fitbit)) {
            return R.drawable.fitbit_img_traclers
        } else if (StringUtils.containsIgnoreCase(type, Type.AppleHealth)) {
            return R.drawable.ic_apple_health;
        } else if (StringUtils.containsIgnoreCase(type, Type.GoogleFit)) {
            return R.drawable.ic_google_fit_log;
        }
        return 0;
    }

    fun getName(@Type type: String?): String? {
        if (StringUtils.containsIgnoreCase(type, Type.Fitbit)) {
            return Res.getString(R.string.from_fitbit)
        } else if (StringUtils.containsIgnoreCase(type, Type.AppleHealth)) {
            return Res.getString(R.string.from_apple_health)
        } else if (StringUtils.containsIgnoreCase(type, Type.GoogleFit)) {
            return Res.getString(R.string.from_google_fit)
        } else if (StringUtils.containsIgnoreCase(type, Type.MediaLibrary)) {
            return Res.getString(R.string.from_media_library)
        } else if (!TextUtils.isEmpty(type)) {
            return Res.getString(R.string.from_source, type)
        }
        return null
    }

}
