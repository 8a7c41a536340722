/*
 * Holds analytics counters in one process-wide instance that is persisted as JSON in shared
 * preferences. The lazy instance is read from the stored JSON on first access, or starts with
 * default values when nothing is stored. Callers change its fields and then call save to write the
 * whole object back.
 */
package com.ellator.core.analytic

import android.content.SharedPreferences
import com.google.gson.annotations.Expose
import com.ellator.core.CoreApp
import com.ellator.core.analytic.AppAnalytics.Key.ANALYTICS_MODEL_KEY
import com.ellator.core.preferences.SharedPrefs

class AnalyticsPrefModel private constructor() {
    companion object {
        val prefs: SharedPreferences = SharedPrefs.get()

        val instance by lazy { getAnalyticsPrefModel() }

        /**
         * Serializes the lazy instance as it is now, so changes are written only when this runs
         * after them.
         */
        fun save() {
            SharedPrefs.putString(ANALYTICS_MODEL_KEY, CoreApp.getGson().toJson(instance))
        }

        /**
         * With nothing stored under the key, the fields keep their defaults of 0, 0 and -1.
         */
        private fun getAnalyticsPrefModel(): AnalyticsPrefModel {
            var prefModel = AnalyticsPrefModel()
            val json: String? = prefs.getString(ANALYTICS_MODEL_KEY, null)
            if (json != null) {
                prefModel = CoreApp.getGson().fromJson(json, AnalyticsPrefModel::class.java)
            }
            return prefModel
        }
    }

    @Expose
    var hitOrder5MinSession: Int = 0

    @Expose
    var homeEnteringCounter: Int = 0

    @Expose
    var home5MinSessionStart: Long = -1L

}
