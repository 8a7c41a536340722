/*
 * Gson fills these fields from the JSON keys named in `@SerializedName`. With no setters or
 * constructor, values come only from deserialization, and the coverage dates stay unparsed
 * strings.
 */
package com.vl.coaching.ui.uimodel;

import com.google.gson.annotations.SerializedName;

public class UserProfileUiModel {

    @SerializedName("ExternalUserID")
    private String externalUserID;
    @SerializedName("CoverageStartDate")
    private String coverageStartDate;
    @SerializedName("CoverageEndDate")
    private String coverageEndDate;

    public String getExternalUserID() {
        return externalUserID;
    }

    public String getCoverageStartDate() {
        return coverageStartDate;
    }

    public String getCoverageEndDate() {
        return coverageEndDate;
    }
}
