/*
 * Adds nothing to GeneralTrackerSettings; it keeps its Texts and missing-app message.
 */
package com.vl.coaching.models

class HeartRateManualTrackerSettings : GeneralTrackerSettings() {}
