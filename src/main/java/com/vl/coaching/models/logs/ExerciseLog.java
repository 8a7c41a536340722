/*
 * Holds one exercise entry as received through Gson: duration, a long ActivityLUT, category and
 * activity text, calories, an int source code and two source names. It keeps the BaseLog ISO date
 * pattern because it does not override getOriginalFormat. It fills getLogExternalSourceNameForUser
 * but not getLogSourceSystemName, so the latter still returns the base empty string. The parcel
 * layout is the base fields followed by eight typed values.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExerciseLog extends BaseLog {

    @SerializedName("Duration")
    @Expose
    private int Duration;

    /**
     * Read here as a long. ExerciseLogParams sends the same key as a String.
     */
    @SerializedName("ActivityLUT")
    @Expose
    private long ActivityLUT;

    @SerializedName("Category")
    @Expose
    private String Category;

    @SerializedName("Activity")
    @Expose
    private String Activity;

    @SerializedName("Calories")
    @Expose
    private int Calories;

    /**
     * An int code, while BodyTempLog holds a String under the same LogSource key.
     */
    @SerializedName("LogSource")
    @Expose
    private int LogSource;

    /**
     * Kept only as a field. getLogSourceSystemName is not overridden, so on an ExerciseLog it
     * returns an empty string whatever this holds.
     */
    @SerializedName("SourceName")
    @Expose
    private String SourceName;

    @SerializedName("LogExternalSourceNameForUser")
    @Expose
    private String LogExternalSourceNameForUser;

    public ExerciseLog() {
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public long getActivityLUT() {
        return ActivityLUT;
    }

    public void setActivityLUT(long activityLUT) {
        ActivityLUT = activityLUT;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getActivity() {
        return Activity;
    }

    public void setActivity(String activity) {
        Activity = activity;
    }

    public int getCalories() {
        return Calories;
    }

    public void setCalories(int calories) {
        Calories = calories;
    }

    public int getLogSource() {
        return LogSource;
    }

    public void setLogSource(int logSource) {
        LogSource = logSource;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    @Override
    public String getLogExternalSourceNameForUser() {
        // Returns the JSON value in place of the base empty string. It is null when the key was
        // absent.
        return LogExternalSourceNameForUser;
    }

    public void setLogExternalSourceNameForUser(String logExternalSourceNameForUser) {
        LogExternalSourceNameForUser = logExternalSourceNameForUser;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Int, long and string writes are interleaved. Each read in the protected constructor must
        // use the matching type in the same position, because reading the long with readInt would
        // shift every later field.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.Duration);
        dest.writeLong(this.ActivityLUT);
        dest.writeString(this.Category);
        dest.writeString(this.Activity);
        dest.writeInt(this.Calories);
        dest.writeInt(this.LogSource);
        dest.writeString(this.SourceName);
        dest.writeString(this.LogExternalSourceNameForUser);
    }

    /**
     * Mirrors writeToParcel one for one after super(in) consumes the three base values.
     */
    protected ExerciseLog(@NonNull final Parcel in) {
        super(in);
        this.Duration = in.readInt();
        this.ActivityLUT = in.readLong();
        this.Category = in.readString();
        this.Activity = in.readString();
        this.Calories = in.readInt();
        this.LogSource = in.readInt();
        this.SourceName = in.readString();
        this.LogExternalSourceNameForUser = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExerciseLog> CREATOR = new Parcelable.Creator<ExerciseLog>() {
        @Override
        public ExerciseLog createFromParcel(@NonNull Parcel source) {
            return new ExerciseLog(source);
        }

        @Override
        public ExerciseLog[] newArray(int size) {
            return new ExerciseLog[size];
        }
    };
}
