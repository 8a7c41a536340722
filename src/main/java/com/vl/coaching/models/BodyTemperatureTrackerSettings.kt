/*
 * Declares a GeneralTrackerSettings subtype for body temperature, with no members of its own.
 */
package com.vl.coaching.models

class BodyTemperatureTrackerSettings : GeneralTrackerSettings()
