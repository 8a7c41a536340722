/*
 * Wraps a list of TrackerGraph objects in a BaseResponse. The list is set through the only
 * constructor or the setter, and the getter hands back that same reference.
 */
package com.vl.coaching.models.responses;

import com.vl.coaching.models.Graph.TrackerGraph;

import java.util.List;

public class GraphProgressResponse extends BaseResponse {

    private List<TrackerGraph> trackerGraphs;

    public GraphProgressResponse(List<TrackerGraph> trackerGraphs) {
        this.trackerGraphs = trackerGraphs;
    }

    public List<TrackerGraph> getTrackerGraphs() {
        return trackerGraphs;
    }

    public void setTrackerGraphs(List<TrackerGraph> trackerGraphs) {
        this.trackerGraphs = trackerGraphs;
    }
}
