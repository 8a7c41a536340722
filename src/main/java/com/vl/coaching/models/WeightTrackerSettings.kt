package com.vl.coaching.models

/**
 * Tracker settings for the Weight Tracker, using the general tracker defaults.
 */
class WeightTrackerSettings : GeneralTrackerSettings()
