/*
 * Carries the values for a new exercise log as JSON through Gson: duration, calories, a StartDate
 * string, notes, an ActivityLUT string and an int source code. It does not extend BaseLog, so its
 * parcel layout stands alone: two ints, three strings and one int. Some keys differ from the other
 * params types, as noted at the fields.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExerciseLogParams implements Parcelable {

    @SerializedName("Duration")
    @Expose
    private int duration;

    @SerializedName("Calories")
    @Expose
    private int calories;

    /**
     * Uses the StartDate key, while the oxygen and temperature params send their date under
     * DateTime.
     */
    @SerializedName("StartDate")
    @Expose
    private String date;

    @SerializedName("Notes")
    @Expose
    private String notes;

    /**
     * A String here, while ExerciseLog reads the same key back as a long.
     */
    @SerializedName("ActivityLUT")
    @Expose
    private String activityLut;

    /**
     * JSON key is LogSource, but the Java accessors are named getLogSourceCode and
     * setLogSourceCode.
     */
    @SerializedName("LogSource")
    @Expose
    private int logSource;

    public ExerciseLogParams() { }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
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

    public String getActivityLut() {
        return activityLut;
    }

    public void setActivityLut(String activityLut) {
        this.activityLut = activityLut;
    }

    public int getLogSourceCode() {
        return logSource;
    }

    public void setLogSourceCode(int logSourceCode) {
        this.logSource = logSourceCode;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Order is duration, calories, date, notes, activityLut, logSource. The protected
        // constructor reads the same sequence, so the two must change together.
        dest.writeInt(this.duration);
        dest.writeInt(this.calories);
        dest.writeString(this.date);
        dest.writeString(this.notes);
        dest.writeString(this.activityLut);
        dest.writeInt(this.logSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the two ints, the three strings and then the final int, exactly as they are written.
     */
    protected ExerciseLogParams(@NonNull final Parcel in) {
        this.duration = in.readInt();
        this.calories = in.readInt();
        this.date = in.readString();
        this.notes = in.readString();
        this.activityLut = in.readString();
        this.logSource = in.readInt();
    }

    public static final Parcelable.Creator<ExerciseLogParams> CREATOR = new Parcelable.Creator<ExerciseLogParams>() {
        @Override
        public ExerciseLogParams createFromParcel(@NonNull final Parcel source) {
            return new ExerciseLogParams(source);
        }

        @Override
        public ExerciseLogParams[] newArray(int size) {
            return new ExerciseLogParams[size];
        }
    };
}
