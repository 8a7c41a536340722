/*
 * Settings class that the deserializer picks for the SleepTracker identifier.
 */
package com.vl.coaching.models

class SleepTrackerSettings : GeneralTrackerSettings()
