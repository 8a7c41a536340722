/*
 * Gson holder for the "LastLogDate" value, kept as unparsed text.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.SerializedName;

public class BgSettings {

    @SerializedName("LastLogDate")
    private String lastLoggedDate;

    public String getLastLoggedDate() {
        return lastLoggedDate;
    }

    public void setLastLoggedDate(String lastLoggedDate) {
        this.lastLoggedDate = lastLoggedDate;
    }
}
