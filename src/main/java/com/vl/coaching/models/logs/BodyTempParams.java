/*
 * Carries the values for a new temperature log as JSON through Gson: a date under the DateTime
 * key, notes and a float temperature. It does not extend BaseLog, so its parcel layout stands
 * alone: two strings, then the float.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyTempParams implements Parcelable {

    /**
     * JSON key is DateTime, not StartDate as in the log classes.
     */
    @SerializedName("DateTime")
    @Expose
    private String date;

    @SerializedName("Notes")
    @Expose
    private String notes;

    @SerializedName("Temperature")
    @Expose
    private float temperature;

    public BodyTempParams() {
    }

    /**
     * Stores the arguments as given, with no check on the temperature or the date format.
     */
    public BodyTempParams(String date, String notes, float temperature) {
        this.date = date;
        this.notes = notes;
        this.temperature = temperature;
    }

    /**
     * Reads date, notes and temperature in the order writeToParcel writes them. A change on either
     * side must be matched on the other.
     */
    protected BodyTempParams(@NonNull final Parcel in) {
        date = in.readString();
        notes = in.readString();
        temperature = in.readFloat();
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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The strings precede the float, which the protected constructor depends on.
        dest.writeString(this.date);
        dest.writeString(this.notes);
        dest.writeFloat(this.temperature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BodyTempParams> CREATOR = new Parcelable.Creator<BodyTempParams>() {
        @Override
        public BodyTempParams createFromParcel(@NonNull Parcel source) {
            return new BodyTempParams(source);
        }

        @Override
        public BodyTempParams[] newArray(int size) {
            return new BodyTempParams[size];
        }
    };
}
