/*
 * Pairs an email with a tenant id for Gson; the private fields have no accessors and are set only
 * in the constructor.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailCheckModel {
    @Expose
    @SerializedName("TenantID")
    private int tenantID;
    @Expose
    @SerializedName("email")
    private String email;

    public EmailCheckModel(String email, int tenantID) {
        this.email = email;
        this.tenantID = tenantID;
    }
}
