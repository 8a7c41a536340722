/*
 * Gson shape of a response with a list of progress graphs under "ProgressGraphs" and an optional
 * seeds graph under "Seeds".
 */
package com.vl.coaching.models.Graph

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.logs.TrackerGraphModel

data class GraphListResponse(
    @SerializedName(value = "ProgressGraphs")
    var graphs: List<TrackerGraphModel>? = arrayListOf(),

    @SerializedName(value = "Seeds")
    val seedsGraph: TrackerGraphModel?
)
