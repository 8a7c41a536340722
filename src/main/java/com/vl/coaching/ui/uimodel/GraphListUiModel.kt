/*
 * Holds an optional, replaceable list of graph models together with an optional seeds graph.
 */
package com.vl.coaching.ui.uimodel

data class GraphListUiModel(var graphList: List<GraphUiModel>? = ArrayList(), val seedsGraph: GraphUiModel?)
