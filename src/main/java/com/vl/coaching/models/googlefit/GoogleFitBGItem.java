/*
 * A blood glucose reading: one float, exported to JSON by Gson under "BGValue", added to the
 * shared start date and log source.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitBGItem extends GoogleFitItem {
    @SerializedName("BGValue")
    @Expose
    private float BGValue;


    public GoogleFitBGItem() {
    }

    /**
     * super(in) reads the two base strings first, so the float must be read after them, matching
     * writeToParcel.
     */
    private GoogleFitBGItem(Parcel in) {
        super(in);
        BGValue = in.readFloat();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(BGValue);
    }

    public static final Creator<GoogleFitBGItem> CREATOR = new Creator<GoogleFitBGItem>() {
        @Override
        public GoogleFitBGItem createFromParcel(Parcel in) {
            return new GoogleFitBGItem(in);
        }

        @Override
        public GoogleFitBGItem[] newArray(int size) {
            return new GoogleFitBGItem[size];
        }
    };
}
