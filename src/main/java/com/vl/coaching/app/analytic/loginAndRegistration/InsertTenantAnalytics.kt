/*
 * Reports the tenant ID entry screen, its next button, its error message and the arrival of a new
 * user's tenant to Mixpanel. Every event carries the manager's shared extra data, fetched again
 * for each call. Only the tenant-received event adds a field of its own.
 */
package com.vl.coaching.app.analytic.loginAndRegistration

import com.ellator.core.analytic.MixPanelAnalyticsManager

object InsertTenantAnalytics {

    private const val INSERT_TENANT_ID = "InsertTenantID_SV"
    private const val NEXT_BUTTON_TAPPED = "InsertTenantID_NextButtonTapped"
    private const val ERROR_MSSAGE_PRESENTED = "InsertTenantID_ErrorMessagePresented"
    private const val NEW_USER_TENANT_RECEIVED = "NewUserTenantReceived"

    fun trackUserEntersTenantScreen() {
        val sharedDataMap = getSharedData()
        trackEvent(INSERT_TENANT_ID, sharedDataMap)
    }

    fun trackNextButtonTapped() {
        val sharedDataMap = getSharedData()
        trackEvent(NEXT_BUTTON_TAPPED, sharedDataMap)
    }

    fun trackErrorMessagePresented() {
        val sharedDataMap = getSharedData()
        trackEvent(ERROR_MSSAGE_PRESENTED, sharedDataMap)
    }

    fun trackTenantReceived(isManual: Boolean) {
        val sharedDataMap = getSharedData()
        // For example, trackTenantReceived(true) sends TenantSource "Manual", and false sends
        // "Seamless".
        sharedDataMap["TenantSource"] = if (isManual) "Manual" else "Seamless"
        trackEvent(NEW_USER_TENANT_RECEIVED, sharedDataMap)
    }

    /**
     * The object keeps no state of its own, so each event's context comes only from what this
     * returns.
     */
    private fun getSharedData(): MutableMap<String, Any> {
        return MixPanelAnalyticsManager.getSharedExtraData()
    }

    private fun trackEvent(event: String, properties: Map<String, Any>) {
        MixPanelAnalyticsManager.trackEvent(event, properties)
    }

}
