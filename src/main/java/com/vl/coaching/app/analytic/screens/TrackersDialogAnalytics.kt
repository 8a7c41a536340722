/*
 * Sends one event for each option tapped in the add-activity tracker picker. Each public method
 * only passes its event name to trackAction, which sends that name with the getSharedExtraData()
 * map unchanged. The object holds no state of its own, so the methods can be called in any order
 * and any number of times.
 */
package com.vl.coaching.app.analytic.screens

import com.ellator.core.analytic.MixPanelAnalyticsManager

object TrackersDialogAnalytics {

    /**
     * Every name follows the AddActivity<Option>_tapped pattern. The measurements name uses the
     * plural "Measurements".
     */
    private const val FOOD_OPTION_CLICKED = "AddActivityFood_tapped"
    private const val ACTIVITY_OPTION_CLICKED = "AddActivityActivity_tapped"
    private const val STEPS_OPTION_CLICKED = "AddActivitySteps_tapped"
    private const val WEIGHT_OPTION_CLICKED = "AddActivityWeight_tapped"
    private const val SLEEP_OPTION_CLICKED = "AddActivitySleep_tapped"
    private const val MOOD_OPTION_CLICKED = "AddActivityMood_tapped"
    private const val MEASUREMENT_OPTION_CLICKED = "AddActivityMeasurements_tapped"
    private const val BG_OPTION_CLICKED = "AddActivityBloodGlucose_tapped"
    private const val BP_OPTION_CLICKED = "AddActivityBloodPressure_tapped"
    private const val BODY_TEMP_OPTION_CLICKED = "AddActivityBodyTemperature_tapped"
    private const val BLOOD_OXYGENATION_OPTION_CLICKED = "AddActivityBloodOxygen_tapped"
    /**
     * Used only by trackHeartRateOptionClicked.
     */
    private const val HEAR_RATE_OPTION_CLICKED = "AddActivityHeartRate_tapped"
    private const val MEDICATION_OPTION_CLICKED = "AddActivityMedication_tapped"

    fun trackMedicationOptionClicked() {
        trackAction(MEDICATION_OPTION_CLICKED)
    }

    fun trackFoodOptionClicked() {
        trackAction(FOOD_OPTION_CLICKED)
    }

    fun trackActivityOptionClicked() {
        trackAction(ACTIVITY_OPTION_CLICKED)
    }

    fun trackStepsOptionClicked() {
        trackAction(STEPS_OPTION_CLICKED)
    }

    fun trackWeightOptionClicked() {
        trackAction(WEIGHT_OPTION_CLICKED)
    }

    fun trackSleepOptionClicked() {
        trackAction(SLEEP_OPTION_CLICKED)
    }

    fun trackMoodOptionClicked() {
        trackAction(MOOD_OPTION_CLICKED)
    }

    fun trackMeasurementOptionClicked() {
        trackAction(MEASUREMENT_OPTION_CLICKED)
    }

    fun trackBGOptionClicked() {
        trackAction(BG_OPTION_CLICKED)
    }

    fun trackBPOptionClicked() {
        trackAction(BP_OPTION_CLICKED)
    }

    fun trackBodyTempOptionClicked() {
        trackAction(BODY_TEMP_OPTION_CLICKED)
    }

    fun trackBloodOxygenationOptionClicked() {
        trackAction(BLOOD_OXYGENATION_OPTION_CLICKED)
    }

    fun trackHeartRateOptionClicked() {
        trackAction(HEAR_RATE_OPTION_CLICKED)
    }

    /**
     * A new getSharedExtraData() map is fetched for each event, and no UserType or other key is
     * added here.
     */
    private fun trackAction(event: String) {
        MixPanelAnalyticsManager.trackEvent(event, MixPanelAnalyticsManager.getSharedExtraData())
    }
}
