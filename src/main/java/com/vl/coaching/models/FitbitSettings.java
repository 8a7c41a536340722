package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tenant's Fitbit app registration, sent with the patient plan: the OAuth client id and the
 * address Fitbit redirects to after the user connects.
 */
public class FitbitSettings implements Serializable {

    @Expose
    @SerializedName("ClientID")
    private String clientId;

    @Expose
    @SerializedName("CallbackUrl")
    private String callbackUrl;

    public String getClientId() {
        return clientId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
