/*
 * A weight reading with a float value and an int unit code, exported by Gson as "Weight" and
 * "WeightUnits". The unit defaults to kilograms (1), and pounds is 0. Its parcel holds the base
 * fields, then the weight, then the unit.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitWeightItem extends GoogleFitItem {
    @SerializedName("Weight")
    @Expose
    private float Weight;

    @SerializedName("WeightUnits")
    @Expose
    private int WeightUnits = UNIT_KILOGRAMS;

    public static final int UNIT_POUNDS = 0;
    public static final int UNIT_KILOGRAMS = 1;

    public GoogleFitWeightItem() {
    }

    private GoogleFitWeightItem(Parcel in) {
        super(in);
        Weight = in.readFloat();
        WeightUnits = in.readInt();
    }

    public float getWeight() {
        return Weight;
    }

    public void setWeight(float weight) {
        this.Weight = weight;
    }

    public int getWeightUnits() {
        return WeightUnits;
    }

    /**
     * Takes any int. Only 0 and 1 have named constants.
     */
    public void setWeightUnits(int weightUnits) {
        WeightUnits = weightUnits;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(Weight);
        dest.writeInt(WeightUnits);
    }

    public static final Creator<GoogleFitWeightItem> CREATOR = new Creator<GoogleFitWeightItem>() {
        @Override
        public GoogleFitWeightItem createFromParcel(Parcel in) {
            return new GoogleFitWeightItem(in);
        }

        @Override
        public GoogleFitWeightItem[] newArray(int size) {
            return new GoogleFitWeightItem[size];
        }
    };
}
