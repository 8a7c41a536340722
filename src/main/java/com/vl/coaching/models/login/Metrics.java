/*
 * Metrics holds body measurements (height in feet and inches, start, current and goal weight) and
 * a Fitbit connection flag, parsed from JSON by Gson. It is parcelled field by field in the same
 * order it is read back.
 */
package com.vl.coaching.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Metrics implements Parcelable {

    @SerializedName("HeightFt")
    public int HeightFt;

    @SerializedName("HeightInch")
    public int HeightInch;

    @SerializedName("StartWeight")
    public double StartWeight;

    @SerializedName("CurrentWeight")
    public double CurrentWeight;

    @SerializedName("GoalWeight")
    public double GoalWeight;

    @SerializedName("isConnectFitbit")
    public boolean isConnectFitbit;

    public Metrics() {

    }

    /**
     * Reads two ints, three doubles, then one byte, mirroring writeToParcel; any change to the
     * field list must be made in both methods.
     */
    protected Metrics(Parcel in) {
        HeightFt = in.readInt();
        HeightInch = in.readInt();
        StartWeight = in.readDouble();
        CurrentWeight = in.readDouble();
        GoalWeight = in.readDouble();
        // Parcel has no boolean read here, so any nonzero byte means true; writeToParcel writes
        // only 1 or 0.
        isConnectFitbit = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(HeightFt);
        dest.writeInt(HeightInch);
        dest.writeDouble(StartWeight);
        dest.writeDouble(CurrentWeight);
        dest.writeDouble(GoalWeight);
        dest.writeByte((byte) (isConnectFitbit ? 1 : 0));
    }

    public static final Creator<Metrics> CREATOR = new Creator<Metrics>() {
        @Override
        public Metrics createFromParcel(Parcel in) {
            return new Metrics(in);
        }

        @Override
        public Metrics[] newArray(int size) {
            return new Metrics[size];
        }
    };
}
