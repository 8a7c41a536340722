/*
 * Records home screen and action list events, keeping a five-minute tracking window per home
 * session in AnalyticsPrefModel.instance. handleHomeSessions bumps the entry counter and opens a
 * new window once NEW_SESSION_START_DELAY has passed since the last window start. Button and task
 * events are sent with a "_5m" suffix only inside the window, but every one of them sets
 * tookAction, which handleNoActionEvent reads. codeSent and tookAction live only in this object,
 * while the counters and window start are persisted through save().
 */
package com.vl.coaching.app.analytic.screens

import com.ellator.core.analytic.AnalyticsPrefModel
import com.ellator.core.analytic.MixPanelAnalyticsManager
import com.vl.coaching.App
import com.vl.coaching.util.DateUtils

object HomeAnalytics {

    private val FIRST_OPEN = "NewUserFirstOpen"

    private val ACTIVE_PROGRAM = "ActionList_ActiveProgram"
    private val NO_PROGRAM = "ActionList_NoProgram"
    private val INACTIVE_PROGRAM = "ActionList_InactiveProgram"
    private val NO_ACTION = "ActionList_NoAction"
    private val PROGRESS_BUTTON = "ActionList_ProgressButton"
    private val CHAT_BUTTON = "ActionList_ChatButton"
    private val GROUP_BUTTON = "ActionList_GroupButton"
    private val COMMUNITY_BUTTON = "ActionList_CommunityButton"
    private val MEDIA_BUTTON = "ActionList_MediaButton"
    private val ACTION_LIST_BUTTON = "ActionList_ActionList"
    /**
     * The %d is filled by trackTaskEvent with the task order, for example 2 gives
     * "ActionList_ListOrder2Button".
     */
    private val LIST_ORDER = "ActionList_ListOrder%dButton"
    private val MIN_5_SESSION_POSTFIX = "5m"
    /**
     * Both limits are compared with differences of DateUtils.getNowUTC() values: the window lasts
     * 300 units and a new one opens after 1500.
     */
    private val SESSION_PERIOD = 5 * 60
    private val NEW_SESSION_START_DELAY = 25 * 60
    private val TASKS_FRAGMENT_VIEW = "ActionList_SV"
    private val ACTION_LIST_MAIN_MENU = "ActionList_MainMenuButton"

    /**
     * Set by the first programAvailability call, which blocks every later call.
     */
    var codeSent = false
    var tookAction = false

    /**
     * Duration is the difference between now and App.get().sessionStart, sent as a string.
     */
    private fun trackNoAction(duration: Long) {
        val data = sharableData
        data["Duration"] = duration.toString()
        trackEvent(NO_ACTION, data)
    }

    fun trackProgressButton() {
        trackActionButton(PROGRESS_BUTTON)
    }

    fun trackChatButton() {
        trackActionButton(CHAT_BUTTON)
    }

    fun trackGroupButton() {
        trackActionButton(GROUP_BUTTON)
    }

    fun trackCommunityButton() {
        trackActionButton(COMMUNITY_BUTTON)
    }

    fun trackMediaButton() {
        trackActionButton(MEDIA_BUTTON)
    }

    fun trackActionListButton() {
        trackActionButton(ACTION_LIST_BUTTON)
    }

    fun trackMainMenuButton() {
        trackActionButton(ACTION_LIST_MAIN_MENU)
    }

    /**
     * Outside the window nothing is sent or saved, yet tookAction is still set, so no-action
     * reporting is suppressed either way.
     */
    private fun trackActionButton(eventName: String) {
        val data = sharableData
        if (shouldTrack5MinEvents()) {
            trackEvent(eventName + "_" + MIN_5_SESSION_POSTFIX, data)
            save()
        }
        tookAction = true
    }

    fun trackTaskEvent(taskType: Int,
                       taskOrder: Int,
                       isReported: Boolean) {
        val data = sharableData
        data["UserType"] = userType
        data["TaskType"] = taskType.toString()
        data["TaskStatus"] = if (isReported) "Complete" else "Incomplete"
        // A reported task shifts the slot down by one: taskOrder 3 gives ListOrder2 when reported
        // and ListOrder3 when not.
        val listOrder = String.format(LIST_ORDER, if(isReported) taskOrder- 1 else taskOrder)
        if (shouldTrack5MinEvents()) {
            // The counter is incremented before sending. Because a new window resets it to 0, the
            // first hit in a window carries HitOrder "1".
            val hitOrder5MinSession = AnalyticsPrefModel.instance.hitOrder5MinSession
            AnalyticsPrefModel.instance.hitOrder5MinSession = hitOrder5MinSession + 1
            data["HitOrder"] = AnalyticsPrefModel.instance.hitOrder5MinSession.toString()
            trackEvent(listOrder + "_" + MIN_5_SESSION_POSTFIX, data)
            save()
        }
        tookAction = true
    }

    // True while still inside the first five minutes of the current home session
    private fun shouldTrack5MinEvents(): Boolean {
        // The bound is inclusive. With a start of 1000, now = 1300 gives delta 300 and returns
        // true, while 1301 returns false.
        val delta = DateUtils.getNowUTC() - AnalyticsPrefModel.instance.home5MinSessionStart
        return delta <= SESSION_PERIOD
    }

    fun handleHomeSessions() {
        var isModified = false

        // The entry counter is only raised while it is below 2, so it stops at 2.
        if (AnalyticsPrefModel.instance.homeEnteringCounter < 2) {
            incrementHomeCounter()
            isModified = true
        }

        // With a start of 1000, a new window opens at 2500 or later. Between 1301 and 2499 no
        // "_5m" events are sent.
        if (DateUtils.getNowUTC() - AnalyticsPrefModel.instance.home5MinSessionStart >= NEW_SESSION_START_DELAY) {
            handleHome5MinNewSession()
            isModified = true
        }

        // Prefs are written only when the counter or the window actually changed.
        if (isModified) {
            save()
        }
    }

    /**
     * This neither saves nor is guarded, so a direct caller must call save() itself to persist the
     * new start and hit order.
     */
    fun handleHome5MinNewSession() {
        AnalyticsPrefModel.instance.hitOrder5MinSession = 0
        AnalyticsPrefModel.instance.home5MinSessionStart = DateUtils.getNowUTC()
        tookAction = false
    }

    /**
     * With shouldReset false, tookAction stays false, so a later call can report no action again.
     */
    fun handleNoActionEvent(shouldReset: Boolean) {
        if (!tookAction) {
            trackNoAction(DateUtils.getNowUTC() - App.get().sessionStart)
        }
        if (shouldReset) {
            tookAction = false
        }
    }

    /**
     * This changes the counter in memory only; it reaches storage only when save() is called.
     */
    fun incrementHomeCounter() {
        AnalyticsPrefModel.instance.homeEnteringCounter = AnalyticsPrefModel.instance.homeEnteringCounter + 1
        val home = AnalyticsPrefModel.instance.homeEnteringCounter
    }

    fun save() {
        AnalyticsPrefModel.save()
    }

    // Status codes: 0 = no program, 1 = inactive program, 2 = active program; reported once
    fun programAvailability(statusCode: Int) {
        if (codeSent) {
            return
        }
        codeSent = true
        val data = sharableData
        data["UserType"] = userType

        // Codes other than 0, 1 and 2 send nothing, but codeSent is already true, so no later code
        // is reported.
        when (statusCode) {
            0 -> {
                trackEvent(NO_PROGRAM, data)
            }
            1 -> {
                trackEvent(INACTIVE_PROGRAM, data)
            }
            2 -> {
                trackEvent(ACTIVE_PROGRAM, data)
            }
        }
    }

    /**
     * Calls getSharedExtraData() again on every read, so each method builds its event from its own
     * map.
     */
    private val sharableData: MutableMap<String, Any>
        get() = MixPanelAnalyticsManager.getSharedExtraData()

    private val userType: String
        get() = MixPanelAnalyticsManager.getUserType()

    fun trackAppFirstOpen() {
        val data = sharableData
        trackEvent(FIRST_OPEN, data)
    }

    fun trackTasksFragmentView() {
        val data = sharableData
        trackEvent(TASKS_FRAGMENT_VIEW, data)
    }

    /**
     * UserType is written here for every event, after any value the caller set.
     */
    private fun trackEvent(action: String, properties: MutableMap<String, Any>) {
        properties["UserType"] = userType
        MixPanelAnalyticsManager.trackEvent(action, properties)
    }
}
