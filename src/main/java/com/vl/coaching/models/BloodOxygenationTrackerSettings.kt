/*
 * Declares a GeneralTrackerSettings subtype for blood oxygenation, with no members of its own.
 */
package com.vl.coaching.models

class BloodOxygenationTrackerSettings : GeneralTrackerSettings()
