package com.ellator.messenger2.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a create request: the id the server gave the new resource.
 */
public class CreateModelResponse {

    @SerializedName("ResourceID")
    private int resourceId;

    public int getResourceId() {
        return resourceId;
    }
}
