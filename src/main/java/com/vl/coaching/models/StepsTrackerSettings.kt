/*
 * Settings class that the deserializer picks for the StepsTracker identifier.
 */
package com.vl.coaching.models

class StepsTrackerSettings : GeneralTrackerSettings()
