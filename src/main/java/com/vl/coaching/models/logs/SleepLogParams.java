/*
 * Holds the values for a sleep entry request: the BaseLog fields plus "EndDate" and "Notes"
 * strings. getNotes and setNotes are overridden to read and write this class's own notes field,
 * which Gson fills from "Notes". Parcelling writes the base fields, then endDate, then notes. The
 * Parcel constructor reads them back in that order.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SleepLogParams extends BaseLog {
    @SerializedName("EndDate")
    @Expose
    private String endDate;

    @SerializedName("Notes")
    @Expose
    private String notes;

    public SleepLogParams() {
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.endDate);
        dest.writeString(this.notes);
    }

    protected SleepLogParams(Parcel in) {
        super(in);
        this.endDate = in.readString();
        this.notes = in.readString();
    }

    public static final Parcelable.Creator<SleepLogParams> CREATOR = new Parcelable.Creator<SleepLogParams>() {
        @Override
        public SleepLogParams createFromParcel(Parcel source) {
            return new SleepLogParams(source);
        }

        @Override
        public SleepLogParams[] newArray(int size) {
            return new SleepLogParams[size];
        }
    };

    /**
     * String concatenation prints a null notes or endDate as the word null.
     */
    @Override
    public String toString() {
        return "Notes - " + notes + ", date - " + this.getDate() + ", endDate - " + this.getEndDate();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
