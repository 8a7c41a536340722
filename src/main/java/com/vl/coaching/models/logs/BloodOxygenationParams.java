/*
 * Carries the values for a new oxygen log as JSON through Gson: a date string, notes, a percentage
 * and an int type. It does not extend BaseLog, so its parcel layout stands alone: two strings
 * followed by two ints. The date goes out under the DateTime key, whereas logs read it back from
 * StartDate.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodOxygenationParams implements Parcelable {

    /**
     * JSON key is DateTime, not the StartDate key that BaseLog reads.
     */
    @SerializedName("DateTime")
    @Expose
    private String date;

    @SerializedName("Notes")
    @Expose
    private String notes;

    @SerializedName("Percents")
    @Expose
    private int percents;

    @SerializedName("Type")
    @Expose
    private int type;

    public BloodOxygenationParams() {
    }

    /**
     * Stores the arguments as given. There is no check on the percentage range, the type value or
     * the date format.
     */
    public BloodOxygenationParams(String date, String notes, int percents, int type) {
        this.date = date;
        this.notes = notes;
        this.percents = percents;
        this.type = type;
    }

    /**
     * Reads date, notes, percents and type, matching the order in writeToParcel. A field added on
     * one side but not the other would shift every later read.
     */
    protected BloodOxygenationParams(@NonNull final Parcel in) {
        date = in.readString();
        notes = in.readString();
        percents = in.readInt();
        type = in.readInt();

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

    public int getPercents() {
        return percents;
    }

    public void setPercents(int percents) {
        this.percents = percents;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The two strings come before the two ints, which the protected constructor relies on.
        dest.writeString(this.date);
        dest.writeString(this.notes);
        dest.writeInt(this.percents);
        dest.writeInt(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BloodOxygenationParams> CREATOR = new Parcelable.Creator<BloodOxygenationParams>() {
        @Override
        public BloodOxygenationParams createFromParcel(@NonNull Parcel source) {
            return new BloodOxygenationParams(source);
        }

        @Override
        public BloodOxygenationParams[] newArray(int size) {
            return new BloodOxygenationParams[size];
        }
    };
}
