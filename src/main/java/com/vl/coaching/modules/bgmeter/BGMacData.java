/*
 * Holds a meter identifier and its last log date, mapped by Gson from the "BGMeterID" and
 * "LastLogDate" keys.
 */
package com.vl.coaching.modules.bgmeter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BGMacData {
    @Expose
    @SerializedName("BGMeterID")
    public String BGMeterID;

    @Expose
    @SerializedName("LastLogDate")
    public String LastLogDate;
}
