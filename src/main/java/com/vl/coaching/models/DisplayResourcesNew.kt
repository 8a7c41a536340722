/*
 * Gson model that holds the list of tracker settings read from the Trackers key.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class DisplayResourcesNew(@SerializedName("Trackers") val trackers: List<TrackerSettings>)
