/*
 * Sends fixed medication screen and button events to Mixpanel through MixPanelAnalyticsManager.
 * Each public method names one event constant and passes it to trackAction, which attaches the
 * result of getSharedExtraData.
 */
package com.vl.coaching.app.analytic.trackers

import com.ellator.core.analytic.MixPanelAnalyticsManager

object MedicationAnalytics {

    private const val LANDS_ON_PAGE_MEDICATION = "Add_Medication_SV"
    private const val ADD_MEDICATION_TAPPED = "Add_Medication_button_tapped"
    private const val Save_MEDICATION_TAPPED = "Add_Medication_Save_tapped"
    private const val LANDS_ON_PAGE_MED_PLAN = "Med_Plan_SV"

    fun trackUserLandsOnPage() = trackAction(LANDS_ON_PAGE_MEDICATION)

    fun trackAddMedicationTapped() = trackAction(ADD_MEDICATION_TAPPED)

    fun trackSaveMedicationTapped() = trackAction(Save_MEDICATION_TAPPED)

    fun trackUserLandsOnMedPlan() = trackAction(LANDS_ON_PAGE_MED_PLAN)

    private fun trackAction(event: String) {
        MixPanelAnalyticsManager.trackEvent(event,
            MixPanelAnalyticsManager.getSharedExtraData())
    }
}
