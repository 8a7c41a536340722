/*
 * The base for every Google Fit reading: a start date string, and a log source that defaults to
 * "GoogleFit", both exported by Gson. Each subclass calls super(in) and super.writeToParcel first,
 * so these two strings lead every parcel.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class GoogleFitItem implements Parcelable {
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("LogSource")
    @Expose
    private String LogSource = "GoogleFit";

    public GoogleFitItem() {
    }

    /**
     * The field initialiser runs before this body, so the default log source is overwritten by
     * whatever was written to the parcel.
     */
    protected GoogleFitItem(Parcel in) {
        StartDate = in.readString();
        LogSource = in.readString();
    }

    public String getDate() {
        return StartDate;
    }

    public void setDate(String date) {
        StartDate = date;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StartDate);
        dest.writeString(LogSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
