/*
 * Holds the Phases array of a response as phase models.
 */
package com.vl.coaching.medialibrary.v2.model

import com.google.gson.annotations.SerializedName

class MediaLibPhasesResponse(@SerializedName("Phases") val phases: List<MediaLibPhaseModel>)
