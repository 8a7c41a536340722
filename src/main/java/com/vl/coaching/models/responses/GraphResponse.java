/*
 * Wraps a single TrackerGraph in a BaseResponse; it is set through the only constructor or the
 * setter and read back unchanged.
 */
package com.vl.coaching.models.responses;

import com.vl.coaching.models.Graph.TrackerGraph;

public class GraphResponse extends BaseResponse {

    private TrackerGraph graph;

    public GraphResponse(TrackerGraph graph) {
        this.graph = graph;
    }

    public TrackerGraph getGraph() {
        return graph;
    }

    public void setGraph(TrackerGraph graph) {
        this.graph = graph;
    }
}
