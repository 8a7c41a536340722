/*
 * Gson shape of a single-graph response, with the graph under "ProgressGraph" and an optional
 * seeds graph under "Seeds".
 */
package com.vl.coaching.models.Graph

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.logs.TrackerGraphModel

data class TrackerGraphResponse(
    @SerializedName(value = "ProgressGraph")
    val graphModel: TrackerGraphModel,
    @SerializedName(value = "Seeds")
    val seedsGraph: TrackerGraphModel?
)
