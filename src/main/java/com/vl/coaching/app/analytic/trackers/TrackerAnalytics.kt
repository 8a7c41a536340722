/*
 * Sends tracker-screen analytics events to Mixpanel, tagged with user type and tracker type, and
 * on save with the value and its trend. Arrival methods start a timed session, and trackEvent
 * drops any event once that session has expired. It also resets the properties map after every
 * call. The session start and period live in the companion object, so all instances share one
 * session. trackerSaved compares against the value given to setDefaultValue, or -1 if none was
 * given.
 */
package com.vl.coaching.app.analytic.trackers

import com.ellator.core.analytic.MixPanelAnalyticsManager
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

open class TrackerAnalytics(private val trackerType: Int) {

    // Tracker Splash Screen
    private val ARRIVE_AT_SPLASH = "TrackerSplash_SV"
    private val GOT_IT_CLICKED = "TrackerPopup_GotIt"
    private val CLICK_SPLASH_CHECK_MARK = "TrackerPopup_CheckMark"

    // Tracker Screen
    private val ARRIVE_AT_TRACKER = "Tracker_SV"

    private val BACK_CLICKED = "Tracker_BackButton"
    private val CLICK_TRACKER_CHECK_MARK = "Tracker_SaveButton"
    private val TRACKER_SAVED = "Tracker_RecordSaved"

    private val TRACKER_HOUR_CLICKED = "Tracker_HourButton"
    private val TRACKER_HOUR_UPDATED = "Tracker_HourUpdated"

    private val TRACKER_DATE_CLICKED = "Tracker_DateButton"
    private val TRACKER_DATE_UPDATED = "Tracker_DateUpdated"

    private val TRACKER_NOTE_TAPPED = "Tracker_NoteFocus"
    private val TRACKER_NOTE_SAVED = "Tracker_NoteSaved"

    /**
     * Set true by arriveAtSplash and cleared by backButtonPressed; sent as UserType with each
     * event.
     */
    private var isNewUser = false
    /**
     * Public and mutable so subclasses and callers can add keys before trackEvent; it is replaced
     * with a new getSharedExtraData result after every trackEvent call, whether the event was sent
     * or dropped.
     */
    var properties = MixPanelAnalyticsManager.getSharedExtraData()
    private var oldValue = -1f

    fun setDefaultValue(value: Float) {
        oldValue = value
    }

    /**
     * Example: after arriveAtTracker the period is 1,800,000 ms, so events more than 30 minutes
     * later are dropped. Before any arrival both start and period are 0, so every event is
     * dropped.
     */
    private fun isTimedOut() = now() - sessionStartingTime > sessionPeriod

    private fun startSession() {
        sessionStartingTime = now()
    }

    private fun setSessionPeriod(minutes: Long) {
        // ONE_MINUTE_IN_MILLISECONDS is an Int and is widened to Long by the multiplication.
        sessionPeriod = minutes * ONE_MINUTE_IN_MILLISECONDS
    }

    /**
     * The session here lasts one minute, so splash events after that are dropped until
     * arriveAtTracker starts a 30-minute session.
     */
    fun arriveAtSplash() {
        startSession()
        setSessionPeriod(1)

        trackEvent(ARRIVE_AT_SPLASH)
        isNewUser = true
    }

    fun gotItClicked() {
        trackEvent(GOT_IT_CLICKED)
    }

    fun splashCheckMarkClicked() {
        trackEvent(CLICK_SPLASH_CHECK_MARK)
    }

    fun arriveAtTracker() {
        startSession()
        setSessionPeriod(30)
        trackEvent(ARRIVE_AT_TRACKER)
    }

    fun backButtonPressed() {
        trackEvent(BACK_CLICKED)
        isNewUser = false
    }

    fun saveClicked() {
        trackEvent(CLICK_TRACKER_CHECK_MARK)
    }

    fun hoursClicked() {
        trackEvent(TRACKER_HOUR_CLICKED)
    }

    fun hoursUpdated() {
        trackEvent(TRACKER_HOUR_UPDATED)
    }

    fun dateClicked() {
        trackEvent(TRACKER_DATE_CLICKED)
    }

    fun dateUpdated() {
        trackEvent(TRACKER_DATE_UPDATED)
    }

    fun trackerNoteTapped() {
        trackEvent(TRACKER_NOTE_TAPPED)
    }

    fun trackerNoteSaved() {
        trackEvent(TRACKER_NOTE_SAVED)
    }

    private fun getUserType() = if (isNewUser) "NewUser" else "ReturnUser"

    // Current time in milliseconds, matching the unit of sessionPeriod
    private fun now() = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) * 1000

    open fun trackerSaved(newValue: Float) {
        checkForTrend(newValue)
        properties["TrackerValue"] = newValue.toString()

        trackEvent(TRACKER_SAVED)
    }

    private fun checkForTrend(newValue: Float) {
        val trendResult = getTrendResult(newValue)
        properties["TREND"] = trendResult
    }

    /**
     * Example: oldValue 5 and newValue 7 give "+"; an oldValue of 0 gives "NA" whatever the new
     * value. The default -1 is not 0, so without setDefaultValue a new value of 3 gives "+".
     */
    private fun getTrendResult(newValue: Float): String {
        return if (oldValue == 0f) {
            "NA"
        } else if (oldValue == newValue) {
            "0"
        } else if (newValue > oldValue) {
            "+"
        } else {
            "-"
        }
    }

    /**
     * On timeout, properties set for this event are discarded. Otherwise UserType and TrackerType
     * are written last and overwrite any caller values under those keys.
     */
    fun trackEvent(eventName: String) {
        if (isTimedOut()) {
            properties = MixPanelAnalyticsManager.getSharedExtraData()
            return
        }

        properties["UserType"] = getUserType()
        properties["TrackerType"] = trackerType.toString()

        MixPanelAnalyticsManager.trackEvent(eventName, properties)
        properties = MixPanelAnalyticsManager.getSharedExtraData()
    }

    companion object {
        private const val ONE_MINUTE_IN_MILLISECONDS = 60 * 1000

        /**
         * Shared by every instance, so an arrival in any one of them restarts the session for all.
         */
        private var sessionPeriod: Long = 0
        private var sessionStartingTime: Long = 0
    }
}
