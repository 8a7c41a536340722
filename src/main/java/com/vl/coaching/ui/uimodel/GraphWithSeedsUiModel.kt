/*
 * Pairs a graph with an optional seeds graph; the one-argument constructor leaves the seeds graph
 * null.
 */
package com.vl.coaching.ui.uimodel

data class GraphWithSeedsUiModel(val graphUiModel: GraphUiModel?, val seedsGraphUiModel: GraphUiModel?) {
    constructor(graphUiModel: GraphUiModel) : this(graphUiModel, null)
}
