/*
 * Sends analytics to Mixpanel as a singleton implementation of AppAnalytics. start must run before
 * the other Mixpanel calls, because mixPanel is a lateinit set there. setUser records the user id
 * that getSharedExtraData later reports. getSharedExtraData reads ids from shared preferences and
 * replaces missing ones with the text "Null", and getUserType classifies users from
 * AnalyticsPrefModel's home counter.
 */
package com.ellator.core.analytic

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.ellator.core.CoreApp
import com.ellator.core.R
import com.ellator.core.preferences.SharedPrefs
import com.ellator.core.utils.DateUtils

object MixPanelAnalyticsManager : AppAnalytics {

    private lateinit var mixPanel: MixpanelAPI

    private val prefs: SharedPreferences = SharedPrefs.get()

    private var hashedUserID: String? = null

    /**
     * Read and hashed only on first access, so later changes to the stored tenant id are not seen.
     */
    private val tenantID by lazy {
        CoreApp.get<CoreApp>().hashData(prefs.getInt(AppAnalytics.Key.TENANT_ID, 0).toString())
    }

    override fun start(context: Context) {
        Log.i("AnalyticsStatus", "Initiating MixPanel")
        mixPanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), false)
    }

    fun setUser(userID: String, tenantID: String) {
        Log.i("AnalyticsStatus", "Setting MixPanel User $userID")

        // Kept as passed in and reported by getSharedExtraData under UserID.
        hashedUserID = userID
        mixPanel.identify(userID)
        mixPanel.people.identify(userID)
        mixPanel.people.set(AppAnalytics.Key.TENANT_ID, tenantID)
    }

    fun setUserFirstTimeLoginDate(time: Long) {
        // A zero timestamp means no date is known, so "undefined" is sent instead of a formatted
        // date.
        val date = if (time == 0L) {
            AppAnalytics.Key.UNDEFINED
        } else {
            DateUtils.getFullDateFormatter().format(time)
        }
        mixPanel.people.set(AppAnalytics.Key.FIRST_LOGIN_KEY, date)
        Log.i("AnalyticsStatus", "Setting MixPanel First open $date")

    }

    /**
     * Sends queued events now rather than waiting for Mixpanel's own batching.
     */
    fun flush() {
        mixPanel.flush()
    }

    override fun trackEvent(name: String, properties: Map<String, Any>) {
        Log.i("AnalyticsEventBoth", "$name $properties")
        Log.i("AnalyticsEventName", name)
        Log.i("AnalyticsEventProperties", properties.toString())


        mixPanel.trackMap(name, properties)
    }

    override fun getSharedExtraData(): MutableMap<String, Any> {
        val data = mutableMapOf<String, Any>()
        val planId = prefs.getInt("phaseid key", 0)
        val programId = prefs.getInt("group id", 0)
        val trainerId = prefs.getInt("PreferredCoachUserID", 0)

        data[AppAnalytics.Key.TENANT_ID] = if (tenantID == "0") "Null" else tenantID
        // Ids below 1, including the 0 default for a missing preference, become the text "Null":
        // planId 0 gives "Null", 12 gives "12".
        data[AppAnalytics.Key.PLAN_ID] =  if (planId < 1) "Null" else planId.toString()
        data[AppAnalytics.Key.PROGRAM_ID] =  if (programId < 1) "Null" else programId.toString()
        data[AppAnalytics.Key.TRAINER_ID] =  if (trainerId < 1) "Null" else trainerId.toString()

        val userEntity = CoreApp.get<CoreApp>().userEntity
        data[AppAnalytics.Key.USER_ENTITY] = userEntity

        data[AppAnalytics.Key.USER_ID] =  hashedUserID ?: "Null"

        return data
    }

    fun getUserType(): String {
        val hitCount = AnalyticsPrefModel.instance.homeEnteringCounter
        // Only counts above 1 mean a returning user: 0 or 1 home entries give NewUser, 2 gives
        // ReturnUser.
        return if (hitCount > 1) AppAnalytics.Key.RETURN_USER else AppAnalytics.Key.NEW_USER
    }

}
