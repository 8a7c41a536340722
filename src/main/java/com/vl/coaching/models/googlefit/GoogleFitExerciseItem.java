/*
 * An exercise session with an activity name, calories and a duration, exported by Gson under
 * "ActivityName", "Calories" and "Duration". Its parcel adds these three after the base start date
 * and log source.
 */
package com.vl.coaching.models.googlefit;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleFitExerciseItem extends GoogleFitItem {
    @SerializedName("ActivityName")
    @Expose
    private String ActivityName;
    @SerializedName("Calories")
    @Expose
    private float Calories;
    @SerializedName("Duration")
    @Expose
    private long Duration;

    public GoogleFitExerciseItem() {
    }

    public float getCalories() {
        return Calories;
    }

    public void setCalories(float calories) {
        this.Calories = calories;
    }

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        this.Duration = duration;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        this.ActivityName = activityName;
    }


    /**
     * Base fields are read first, then Calories, ActivityName and Duration. The order must match
     * writeToParcel, which writes them in the same sequence.
     */
    private GoogleFitExerciseItem(Parcel in) {
        super(in);
        Calories = in.readFloat();
        ActivityName = in.readString();
        Duration = in.readLong();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base strings first, because the Parcel constructor calls super(in) before
        // reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeFloat(Calories);
        dest.writeString(ActivityName);
        dest.writeLong(Duration);
    }

    public static final Creator<GoogleFitExerciseItem> CREATOR = new Creator<GoogleFitExerciseItem>() {
        @Override
        public GoogleFitExerciseItem createFromParcel(Parcel in) {
            return new GoogleFitExerciseItem(in);
        }

        @Override
        public GoogleFitExerciseItem[] newArray(int size) {
            return new GoogleFitExerciseItem[size];
        }
    };

}
