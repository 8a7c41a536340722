/*
 * Gson model that pairs a StartDate string with a Value map from string keys to floats. toString
 * prints both, showing a missing map as null.
 */
package com.ellator.core.models.logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GraphData {
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    /**
     * Keys and values are stored as parsed from the JSON object. getValue returns this same map
     * instance, so changes made through it show in this object.
     */
    @SerializedName("Value")
    @Expose
    private Map<String, Float> value;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Map<String, Float> getValue() {
        return value;
    }

    public void setValue(Map<String, Float> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GraphData{" +
                "startDate='" + startDate + '\'' +
                ", value=" + value +
                '}';
    }
}
