/*
 * Declares a GeneralTrackerSettings subtype for body metrics trackers, with no members of its own.
 */
package com.vl.coaching.models

class BodyMetricsTrackersSettings : GeneralTrackerSettings()
