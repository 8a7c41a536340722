/*
 * Declares a GeneralTrackerSettings subtype for activity trackers, with no members of its own.
 */
package com.vl.coaching.models

class ActivityTrackersSettings : GeneralTrackerSettings()
