/*
 * Holds one exercise graph point that Gson reads from the server and that can be passed between
 * screens as a Parcelable. Its fields are set only by Gson or by the Parcel constructor, since
 * there are no setters.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One point of the exercise graph: the exercise minutes of a period and the period's start date
 * ("yyyy-MM-dd'T'HH:mm:ss").
 */
public class ExerciseGraphModel implements Parcelable {

    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("Duration")
    @Expose
    private int duration;

    /**
     * No-argument constructor for Gson, which then fills the fields by reflection.
     */
    public ExerciseGraphModel() {
    }

    public String getStartDate() {
        return startDate;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, startDate then duration, must match the reads in the Parcel
        // constructor, or the values come back swapped or misread.
        dest.writeString(this.startDate);
        dest.writeInt(this.duration);
    }

    protected ExerciseGraphModel(Parcel in) {
        // Reads in the same order writeToParcel wrote.
        this.startDate = in.readString();
        this.duration = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ExerciseGraphModel> CREATOR = new Creator<ExerciseGraphModel>() {
        @Override
        public ExerciseGraphModel createFromParcel(Parcel source) {
            return new ExerciseGraphModel(source);
        }

        @Override
        public ExerciseGraphModel[] newArray(int size) {
            return new ExerciseGraphModel[size];
        }
    };
}
