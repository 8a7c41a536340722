/*
 * Holds an event name and its JSON parameters, read by Gson from the keys Name and Parameters; it
 * has no getters.
 */
package com.ellator.messenger2.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ChatRelatedEventModel {

    @SerializedName("Name")
    private String eventName;

    @SerializedName("Parameters")
    private JsonObject eventParameters;

    public ChatRelatedEventModel(String eventName, JsonObject eventParameters) {
        this.eventName = eventName;
        this.eventParameters = eventParameters;
    }
}
