/*
 * Sends app tour and fitness-app popup events to MixPanelAnalyticsManager through one shared
 * instance, appTrackerAnalytics. Each public method first writes its extra keys into the
 * properties map: RegistrationType always, plus DeviceOS and FitnessAppName for popup events. It
 * then calls trackEvent, which adds UserType, sends the event and replaces properties with a new
 * getSharedExtraData() result.
 */
package com.vl.coaching.app.analytic.screens

import com.ellator.core.analytic.MixPanelAnalyticsManager
import com.vl.coaching.util.Prefs
import com.vl.coaching.util.TenantSettings

class AppTourAnalytics {

    companion object {
        val appTrackerAnalytics: AppTourAnalytics by lazy { AppTourAnalytics() }
    }

    /**
     * Evaluated once, when the instance is built. A tenant login type of 1 gives "SMS" and any
     * other value gives "Username/Password"; later tenant changes are not seen.
     */
    private val loginType: String = if (TenantSettings.getLoginType() == 1) "SMS" else "Username/Password"
    private val deviceOS: String = "Android"
    private val connectedFitnessAppName: String = "Google fit"
    private var properties: MutableMap<String, Any> = MixPanelAnalyticsManager.getSharedExtraData()

    /**
     * Evaluated on the first tracked event and then kept, so a later change to Prefs.isNewUser()
     * does not change UserType for this instance.
     */
    private val userType by lazy {
        if (Prefs.isNewUser())
            "NewUser"
        else
            "ReturnUser"
    }

    /**
     * Keys are tour page type strings. A page whose type is not listed sends no screen view event.
     */
    private val map: Map<String, String> = mapOf(
        "WELCOME" to "AppTour_Welcome_SV",
        "HOME" to "AppTour_Home_SV",
        "PROGRESS" to "AppTour_MyProgress_SV",
        "PERSONAL_COACHING" to "AppTour_PersonalChat_SV",
        "GROUP_CHAT" to "AppTour_GroupChat_SV",
        "MEDIA_LIB" to "AppTour_MediaLibrary_SV",
        "MORE" to "AppTour_AndMore_SV"
    )

    private val GOT_IT_BUTTON_TAPPED = "AppTour_AndMore_GotItButton"

    private val CONNECT_TO_G_FIT_APPEARS = "FitnessAppPopup_SV"
    private val CONNECT_BUTTON_TAPPED = "FitnessAppPopup_ConnectButton"
    private val SKIP_BUTTON_TAPPED = "FitnessAppPopup_SkipButton"


    /**
     * pageIndex indexes the tenant's tour list directly, so an out-of-range index throws.
     * RegistrationType is written even when the page type has no mapped event.
     */
    fun arriveAtTourPage(pageIndex: Int) {
        val type = TenantSettings.getAppTour()[pageIndex].type
        val s = map[type]
        properties["RegistrationType"] = loginType
        if (s != null) {
            trackEvent(s)
        }
    }

    fun gotItClicked() {
        properties["RegistrationType"] = loginType
        trackEvent(GOT_IT_BUTTON_TAPPED)
    }

    fun connectToGoogleFitAppears() {
        addGoogleFitExtraInfo()
        trackEvent(CONNECT_TO_G_FIT_APPEARS)
    }

    fun connectButtonTapped() {
        addGoogleFitExtraInfo()
        trackEvent(CONNECT_BUTTON_TAPPED)
    }

    fun skipButtonTapped() {
        addGoogleFitExtraInfo()
        trackEvent(SKIP_BUTTON_TAPPED)
    }

    private fun addGoogleFitExtraInfo() {
        properties["RegistrationType"] = loginType
        properties["DeviceOS"] = deviceOS
        properties["FitnessAppName"] = connectedFitnessAppName
    }

    /**
     * UserType must be added before sending, and the map is replaced only after the send returns.
     */
    private fun trackEvent(eventName: String) {
        properties["UserType"] = userType
        MixPanelAnalyticsManager.trackEvent(eventName, properties)
        // Start the next event from a fresh copy of the shared data
        properties = MixPanelAnalyticsManager.getSharedExtraData()
    }
}
