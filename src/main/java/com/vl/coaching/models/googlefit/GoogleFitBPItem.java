/*
 * A blood pressure reading with diastolic and systolic values kept as whole numbers, exported by
 * Gson as "Diastolic" and "Systolic". Its parcel holds the base fields, then diastolic, then
 * systolic.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitBPItem extends GoogleFitItem {
    @SerializedName("Diastolic")
    @Expose
    private int diastolic;
    @SerializedName("Systolic")
    @Expose
    private int systolic;

    public GoogleFitBPItem() {
    }

    /**
     * Reads diastolic before systolic, the same order writeToParcel writes them.
     */
    private GoogleFitBPItem(Parcel in) {
        super(in);
        diastolic = in.readInt();
        systolic = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(diastolic);
        dest.writeInt(systolic);
    }

    public static final Creator<GoogleFitBPItem> CREATOR = new Creator<GoogleFitBPItem>() {
        @Override
        public GoogleFitBPItem createFromParcel(Parcel in) {
            return new GoogleFitBPItem(in);
        }

        @Override
        public GoogleFitBPItem[] newArray(int size) {
            return new GoogleFitBPItem[size];
        }
    };

    /**
     * The float is cut toward zero when stored, so 80.9 becomes 80. The getters widen the int
     * back, so it returns as 80.0.
     */
    public void setDiastolic(float diastolic) {
        this.diastolic = (int) diastolic;
    }

    public void setSystolic(float systolic) {
        this.systolic = (int) systolic;
    }

    public float getDiastolic() {
        return diastolic;
    }

    public float getSystolic() {
        return systolic;
    }
}
