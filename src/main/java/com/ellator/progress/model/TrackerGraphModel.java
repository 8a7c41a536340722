/*
 * Gson model for a tracker graph payload that binds the JSON keys Type, Goal, Legend, GraphData
 * and Range to fields. GraphData is a list of GraphData entries, and each entry carries its own
 * start date and value map.
 */
package com.ellator.progress.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TrackerGraphModel {

    /**
     * Primitive fields such as this one read 0 when their key is absent from the JSON.
     */
    @SerializedName("Type")
    @Expose
    private int trackerType;


    @SerializedName("Goal")
    @Expose
    private float goal;

    @SerializedName("Legend")
    @Expose
    private Map<String,String> legend = null;

    @SerializedName("GraphData")
    @Expose
    private List<GraphData> graphData = null;

    @SerializedName("Range")
    @Expose
    private int range;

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

    public Map<String,String> getLegend() {
        return legend;
    }

    public void setLegend(Map<String,String> legend) {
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

    public void setRange(int range) {
        this.range = range;
    }
}
