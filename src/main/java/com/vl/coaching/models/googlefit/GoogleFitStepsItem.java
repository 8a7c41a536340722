/*
 * A step count reading with a single int, Gson key "Steps", added to the base start date and log
 * source. Its parcel puts the count after the two base strings.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitStepsItem extends GoogleFitItem {
    @SerializedName("Steps")
    @Expose
    private int Steps;

    public GoogleFitStepsItem() {
    }

    public int getSteps() {
        return Steps;
    }

    public void setSteps(int steps) {
        this.Steps = steps;
    }


    /**
     * Reads the count after super(in) has used the base strings, matching the order of
     * writeToParcel.
     */
    private GoogleFitStepsItem(Parcel in) {
        super(in);
        Steps = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(Steps);
    }

    public static final Creator<GoogleFitStepsItem> CREATOR = new Creator<GoogleFitStepsItem>() {
        @Override
        public GoogleFitStepsItem createFromParcel(Parcel in) {
            return new GoogleFitStepsItem(in);
        }

        @Override
        public GoogleFitStepsItem[] newArray(int size) {
            return new GoogleFitStepsItem[size];
        }
    };
}
