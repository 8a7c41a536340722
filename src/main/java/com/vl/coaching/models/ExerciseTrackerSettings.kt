package com.vl.coaching.models

/**
 * Adds no fields; the type alone marks exercise tracker settings.
 */
class ExerciseTrackerSettings : GeneralTrackerSettings()
