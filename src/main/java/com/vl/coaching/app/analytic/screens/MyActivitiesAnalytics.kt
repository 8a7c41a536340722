/*
 * Sends the side-menu open and add-button events for my activities, each with the
 * getSharedExtraData() map and no added properties.
 */
package com.vl.coaching.app.analytic.screens

import com.ellator.core.analytic.MixPanelAnalyticsManager

object MyActivitiesAnalytics {

    private const val SIDE_MENU_CLICKED = "MyActivitiesMain_SV"

    private const val ADD_BUTTON_TAPPED = "AddActivityMain"

    fun trackClickedFromSideMenu() {
        trackAction(SIDE_MENU_CLICKED)
    }

    fun trackAddButtonTapped() {
        trackAction(ADD_BUTTON_TAPPED)
    }

    private fun trackAction(event: String) {
        MixPanelAnalyticsManager.trackEvent(event, MixPanelAnalyticsManager.getSharedExtraData())
    }
}
