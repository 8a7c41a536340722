/*
 * Declares a GeneralTrackerSettings subtype for blood glucose, with no members of its own.
 */
package com.vl.coaching.models

class BloodGlucoseTrackerSettings : GeneralTrackerSettings()
