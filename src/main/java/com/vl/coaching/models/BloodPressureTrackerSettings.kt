/*
 * Declares a GeneralTrackerSettings subtype for blood pressure, with no members of its own.
 */
package com.vl.coaching.models

class BloodPressureTrackerSettings : GeneralTrackerSettings()
