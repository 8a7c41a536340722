/*
 * Defines the contract an analytics backend fulfils: start it with a Context, send named events
 * with property maps, and supply the properties shared by events. Key groups the string constants
 * used as event property names, property values and preference keys.
 */
package com.ellator.core.analytic

import android.content.Context

interface AppAnalytics {
    fun start(context: Context)

    /**
     * Properties are passed as a read-only map of name to value; any merging with
     * getSharedExtraData is up to the caller.
     */
    fun trackEvent(name: String, properties: Map<String, Any>)

    fun getSharedExtraData(): Map<String, Any>

    object Key {

        // Also read as the preference key for the integer tenant id.
        const val TENANT_ID = "TenantID"
        const val USER_ID = "UserID"
        const val PLAN_ID = "PlanID"
        const val COACH = "COACH"
        const val PATIENT = "PATIENT"
        const val PROGRAM_ID = "ProgramID"
        const val TRAINER_ID = "TrainerID"
        const val TREND = "TREND"
        const val BUTTON_STATE = "Button state"
        // Used as the shared-preferences key under which AnalyticsPrefModel stores its JSON.
        const val ANALYTICS_MODEL_KEY = "ANALYTICS_MODEL_KEY"
        const val DURATION = "Duration"
        const val SPINNING_TIME = "SessionTotalSpinTime"
        const val SESSION_TOTAL_TAP = "SessionTotalTap"
        const val SESSION_TOTAL_PLUS_TAPS = "SessionTotal“+”Taps"
        const val SESSION_TOTAL_MINUS_TAPS = "SessionTotal“-”Taps"
        const val HIT_ORDER = "HitOrder"
        const val TENANT_SOURCE = "TenantSource"
        const val TRACKER_TYPE = "TrackerType"
        const val TRACKER_VALUE = "TrackerValue"
        const val USER_TYPE = "UserType"
        // NewUser and ReturnUser are the two values MixPanelAnalyticsManager.getUserType returns,
        // chosen from the home-entering counter.
        const val NEW_USER = "NewUser"
        const val RETURN_USER = "ReturnUser"
        const val USER_ENTITY = "User_Entity"
        const val LOGIN_GENERIC = "Username/Password"
        const val LOGIN_SMS = "SMS"
        const val LOGIN_TYPE = "RegistrationType"
        // Sent in place of a first-login date when the timestamp is zero.
        const val UNDEFINED = "undefined"
        const val FIRST_LOGIN_KEY = "First App Open Date"
        const val COMMUNITY_ID = "CommunityID"
        const val TASK_STATUS = "TaskStatus"
        const val TASK_TYPE = "TaskType"
        const val CONNECTED_FITNESS_APP_NAME = "FitnessAppName"
        const val DEVICE_OS = "DeviceOS"


    }
}
