/*
 * Models a mood log: the BaseLog fields plus a single int mood code mapped from the JSON key
 * "Mood". It is parcelled base fields first, then the mood code. toString prints the code with the
 * base date.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoodLog extends BaseLog {

    /**
     * The JSON key is "Mood" while the field is moodType. SerializedName fixes the key, so
     * renaming the field leaves parsing unaffected.
     */
    @SerializedName("Mood")
    @Expose
    private int moodType;


    public MoodLog() {
    }

    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base-class fields go first, then moodType, as the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.moodType);
    }

    /**
     * Reads the base fields and then the single int that writeToParcel writes.
     */
    protected MoodLog(Parcel in) {
        super(in);
        this.moodType = in.readInt();
    }

    public static final Parcelable.Creator<MoodLog> CREATOR = new Parcelable.Creator<MoodLog>() {
        @Override
        public MoodLog createFromParcel(Parcel source) {
            return new MoodLog(source);
        }

        @Override
        public MoodLog[] newArray(int size) {
            return new MoodLog[size];
        }
    };

    /**
     * For example, moodType 3 prints as "MoodType - 3, mood, date - " followed by whatever getDate
     * returns.
     */
    @Override
    public String toString() {
        return "MoodType - " + this.moodType + ", mood, date - " + this.getDate();
    }
}
