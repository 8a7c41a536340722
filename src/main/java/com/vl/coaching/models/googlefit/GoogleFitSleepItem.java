/*
 * A sleep period that adds an EndDate string, with Gson key "EndDate", to the inherited start
 * date. Its parcel puts the end date after the two base strings.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitSleepItem extends GoogleFitItem {
    @SerializedName("EndDate")
    @Expose
    private String EndDate;

    public GoogleFitSleepItem() {
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }


    /**
     * The base strings are read first, and then the end date, mirroring writeToParcel.
     */
    private GoogleFitSleepItem(Parcel in) {
        super(in);
        EndDate = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(EndDate);
    }

    public static final Creator<GoogleFitSleepItem> CREATOR = new Creator<GoogleFitSleepItem>() {
        @Override
        public GoogleFitSleepItem createFromParcel(Parcel in) {
            return new GoogleFitSleepItem(in);
        }

        @Override
        public GoogleFitSleepItem[] newArray(int size) {
            return new GoogleFitSleepItem[size];
        }
    };
}
