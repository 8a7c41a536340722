/*
 * Holds one graph point that Gson maps from the JSON keys "StartDate" and "Value". The date stays
 * a raw string and the value an unparsed JsonObject, so callers read its fields by key.
 */
package com.vl.coaching.models.logs;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphData {

    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("Value")
    @Expose
    private JsonObject value;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public JsonObject getValue() {
        return value;
    }

    public void setValue(JsonObject value) {
        this.value = value;
    }
}
