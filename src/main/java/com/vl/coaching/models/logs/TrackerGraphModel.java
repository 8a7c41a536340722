/*
 * Holds a tracker's graph response as parsed by Gson: a legend map, the tracker type code, a goal,
 * a range code, the list of GraphData points and the display details. getGraphPeriod turns the int
 * range into a period string through TrackersInfo.getGraphPeriodFromInt. The stored range
 * therefore stays in its raw numeric form.
 */
package com.vl.coaching.models.logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.tracker.TrackersInfo;

import java.util.List;
import java.util.Map;

public class TrackerGraphModel {

    /**
     * legend and graphData start as null and remain null when the JSON lacks those keys, so
     * readers of the getters must handle null.
     */
    @SerializedName("Legend")
    @Expose
    private Map<String, String> legend = null;

    @SerializedName("Type")
    @Expose
    private int trackerType;

    @SerializedName("Goal")
    @Expose
    private float goal;

    @SerializedName("Range")
    @Expose
    private int range;

    @SerializedName("GraphData")
    @Expose
    private List<GraphData> graphData = null;

    @SerializedName("DisplayDetails")
    @Expose
    private DisplayDetails displayDetails;

    public int getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }

    public float getGoal() {
        return goal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    public Map<String, String> getLegend() {
        return legend;
    }

    public void setLegend(Map<String, String> legend) {
        this.legend = legend;
    }

    public List<GraphData> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphData> graphData) {
        this.graphData = graphData;
    }

    public int getRange() {
        return range;
    }

    public String getGraphPeriod() {
        return TrackersInfo.getGraphPeriodFromInt(range);
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * No setter exists, so within this class only Gson fills displayDetails.
     */
    public DisplayDetails getDisplayDetails() {
        return displayDetails;
    }
}
