/*
 * Carries a client id, human id and session token as one Gson-mapped object whose JSON keys match
 * the field names, and it can be passed between Android components as a Parcelable.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HumanAPIInputParams implements Parcelable {
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("humanId")
    private String humanId;
    @SerializedName("sessionToken")
    private String sessionToken;

    public HumanAPIInputParams() {
    }

    /**
     * Stores the three strings unchanged, without checking for null or empty values.
     */
    public HumanAPIInputParams(String clientId, String humanId, String sessionToken){
        this.clientId = clientId;
        this.humanId = humanId;
        this.sessionToken = sessionToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getHumanId() {
        return humanId;
    }

    public void setHumanId(String humanId) {
        this.humanId = humanId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes client id, human id and then session token; the Parcel constructor reads them back in
     * that order, and a null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientId);
        dest.writeString(this.humanId);
        dest.writeString(this.sessionToken);
    }

    protected HumanAPIInputParams(Parcel in) {
        this.clientId = in.readString();
        this.humanId = in.readString();
        this.sessionToken = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<HumanAPIInputParams> CREATOR = new Creator<HumanAPIInputParams>() {
        @Override
        public HumanAPIInputParams createFromParcel(Parcel source) {
            return new HumanAPIInputParams(source);
        }

        @Override
        public HumanAPIInputParams[] newArray(int size) {
            return new HumanAPIInputParams[size];
        }
    };
}
