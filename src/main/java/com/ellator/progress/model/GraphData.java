/*
 * Gson model for one graph series entry. The JSON key "StartDate" maps to a plain string, and
 * "Value" maps to a map from string keys to float values.
 */
package com.ellator.progress.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GraphData {

    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("Value")
    @Expose
    private Map<String,Float> value;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Map<String,Float> getValue() {
        return value;
    }

    public void setValue(Map<String,Float> value) {
        this.value = value;
    }

}
