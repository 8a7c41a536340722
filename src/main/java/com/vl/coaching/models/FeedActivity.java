/*
 * Describes one logged fitness activity, such as a workout with its name, time, duration,
 * calories, MET value, reps, sets and rest. Gson maps it from JSON keys, and it is passed between
 * Android components as a Parcelable. Every field is public and is read or written directly, not
 * through accessors. The only constructor declared takes a Parcel; there is no no-argument
 * constructor.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeedActivity implements Parcelable {
    @SerializedName("FitnessLogDetailsID")
    public long fitnessLogDetailsID;
    @SerializedName("ActivityLUT")
    public int activityLUT;
    @SerializedName("setID")
    public int setID;
    @SerializedName("VideoURL")
    public String videoURL;
    @SerializedName("WorkOutID")
    public int workOutID;
    @SerializedName("Name")
    public String name;
    @SerializedName("DayTime")
    public String dayTime;
    @SerializedName("Duration")
    public String duration;
    @SerializedName("CaloriesBurned")
    public int caloriesBurned;
    /**
     * The JSON key is "Note" while the field is notes; Gson follows the annotation, not the field
     * name.
     */
    @SerializedName("Note")
    public String notes;
    /**
     * The only float field; it goes through writeFloat and readFloat.
     */
    @SerializedName("MET")
    public float met;
    @SerializedName("FavoritesID")
    public int favoritesID;
    @SerializedName("Reps")
    public int reps;
    @SerializedName("Sets")
    public int sets;
    @SerializedName("Rest")
    public int rest;
    @SerializedName("Description")
    public String description;
    @SerializedName("LogSourceLUT")
    public int logSourceLUT;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values in declaration order: a long first, then ints, strings and one float
     * mixed together. The constructor below must read the same types in the same order, or every
     * later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fitnessLogDetailsID);
        dest.writeInt(this.activityLUT);
        dest.writeInt(this.setID);
        dest.writeString(this.videoURL);
        dest.writeInt(this.workOutID);
        dest.writeString(this.name);
        dest.writeString(this.dayTime);
        dest.writeString(this.duration);
        dest.writeInt(this.caloriesBurned);
        dest.writeString(this.notes);
        dest.writeFloat(this.met);
        dest.writeInt(this.favoritesID);
        dest.writeInt(this.reps);
        dest.writeInt(this.sets);
        dest.writeInt(this.rest);
        dest.writeString(this.description);
        dest.writeInt(this.logSourceLUT);
    }

    protected FeedActivity(Parcel in) {
        this.fitnessLogDetailsID = in.readLong();
        this.activityLUT = in.readInt();
        this.setID = in.readInt();
        this.videoURL = in.readString();
        this.workOutID = in.readInt();
        this.name = in.readString();
        this.dayTime = in.readString();
        this.duration = in.readString();
        this.caloriesBurned = in.readInt();
        this.notes = in.readString();
        this.met = in.readFloat();
        this.favoritesID = in.readInt();
        this.reps = in.readInt();
        this.sets = in.readInt();
        this.rest = in.readInt();
        this.description = in.readString();
        this.logSourceLUT = in.readInt();
    }

    public static final Parcelable.Creator<FeedActivity> CREATOR = new Parcelable.Creator<FeedActivity>() {
        @Override
        public FeedActivity createFromParcel(Parcel source) {
            return new FeedActivity(source);
        }

        @Override
        public FeedActivity[] newArray(int size) {
            return new FeedActivity[size];
        }
    };
}
