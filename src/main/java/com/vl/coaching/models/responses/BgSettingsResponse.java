/*
 * Holds the meter ID from JSON key BGMeterID, kept in macAddress, and the last log date from key
 * LastLogDate, both as plain strings, plus the inherited status fields. The parcel carries the
 * base fields, then macAddress, then lastLoggedDate, and the Parcel constructor reads that
 * sequence back.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class BgSettingsResponse extends BaseResponse {

    @SerializedName("BGMeterID")
    private String macAddress;

    /**
     * The date is kept as the raw string received. Nothing in this class parses it.
     */
    @SerializedName("LastLogDate")
    private String lastLoggedDate;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getLastLoggedDate() {
        return lastLoggedDate;
    }

    public void setLastLoggedDate(String lastLoggedDate) {
        this.lastLoggedDate = lastLoggedDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.macAddress);
        dest.writeString(this.lastLoggedDate);
    }

    public BgSettingsResponse() {
    }

    /**
     * Must read the two strings in the same order writeToParcel writes them, after super(in) has
     * consumed the base fields.
     */
    protected BgSettingsResponse(Parcel in) {
        super(in);
        this.macAddress = in.readString();
        this.lastLoggedDate = in.readString();
    }

    public static final Creator<BgSettingsResponse> CREATOR = new Creator<BgSettingsResponse>() {
        @Override
        public BgSettingsResponse createFromParcel(Parcel source) {
            return new BgSettingsResponse(source);
        }

        @Override
        public BgSettingsResponse[] newArray(int size) {
            return new BgSettingsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
