/*
 * Carries the values sent when a manual heart-rate entry is created: a "DateTime" string, notes,
 * heart rate and type, named for Gson. Unlike ManualHeartRateLog it implements Parcelable directly
 * with no base class, so its parcel holds just these four values. The four-argument constructor
 * fills every field at once. The no-argument one leaves the work to Gson or the setters.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManualHeartRateParams implements Parcelable {

    @SerializedName("DateTime")
    @Expose
    private String date;

    @SerializedName("Notes")
    @Expose
    private String notes;

    @SerializedName("HeartRate")
    @Expose
    private int heartRate;

    @SerializedName("Type")
    @Expose
    private int type;

    public ManualHeartRateParams() {
    }

    /**
     * The third argument, named percents, is stored as heartRate. The type is marked with
     * ManualHeartRateType, so callers pass Resting (0) or Active (1).
     */
    public ManualHeartRateParams(String date, String notes, int percents, @ManualHeartRateType int type) {
        this.date = date;
        this.notes = notes;
        this.heartRate = percents;
        this.type = type;
    }

    /**
     * Reads date, notes, heartRate and type in the same order writeToParcel writes them. Changing
     * one side alone shifts every later value.
     */
    protected ManualHeartRateParams(Parcel in) {
        this.date = in.readString();
        this.notes = in.readString();
        this.heartRate = in.readInt();
        this.type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.notes);
        dest.writeInt(this.heartRate);
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<ManualHeartRateParams> CREATOR = new Parcelable.Creator<ManualHeartRateParams>() {
        @Override
        public ManualHeartRateParams createFromParcel(Parcel source) {
            return new ManualHeartRateParams(source);
        }

        @Override
        public ManualHeartRateParams[] newArray(int size) {
            return new ManualHeartRateParams[size];
        }
    };
}
