/*
 * Holds the display settings for one logs graph as read by Gson: its name, group type, color,
 * value range and Y-axis tick labels.
 */
package com.vl.coaching.models.logs

import com.google.gson.annotations.SerializedName

data class DisplayDetails(
    @SerializedName("GraphName") val graphName: String?,
    @SerializedName("GroupType") val groupType: GraphGroupType? = GraphGroupType.PROGRESS_GRAPH,
    @SerializedName("Color") val color: String?,
    @SerializedName("MinValue") val minValue: Double?,
    @SerializedName("MaxValue") val maxValue: Double?,
    @SerializedName("YTicksName") val yTicksName: Array<String>?
)
