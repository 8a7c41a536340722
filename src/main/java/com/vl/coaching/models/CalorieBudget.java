/*
 * Carries a daily calorie summary, made up of budget, calories consumed, exercise calories burned
 * and calories left, plus two change flags. Gson maps it from JSON keys, and it is passed between
 * Android components as a Parcelable.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CalorieBudget implements Parcelable {
    @SerializedName("CalorieBudget")
    public int calorieBudget;

    @SerializedName("CaloriesConsumed")
    public int caloriesConsumed;

    @SerializedName("ExerciseCaloriesBurned")
    public int exerciseCaloriesBurned;

    /**
     * Filled from the "DailyCaloriesLeft" key; this class takes the value as sent and does not
     * compute it from the other counts.
     */
    @SerializedName("DailyCaloriesLeft")
    public int dialyCaloriesLeft;

    @SerializedName("IsNew")
    public boolean isNew;

    @SerializedName("IsChanged")
    public boolean isChanged;

    public CalorieBudget() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.calorieBudget);
        dest.writeInt(this.caloriesConsumed);
        dest.writeInt(this.exerciseCaloriesBurned);
        dest.writeInt(this.dialyCaloriesLeft);
        // Each flag is written as one byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(isChanged ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads four ints and then two bytes, in the order writeToParcel wrote them.
     */
    protected CalorieBudget(Parcel in) {
        this.calorieBudget = in.readInt();
        this.caloriesConsumed = in.readInt();
        this.exerciseCaloriesBurned = in.readInt();
        this.dialyCaloriesLeft = in.readInt();
        this.isNew = in.readByte() != 0;
        this.isChanged = in.readByte() != 0;
    }

    public static final Creator<CalorieBudget> CREATOR = new Creator<CalorieBudget>() {
        @Override
        public CalorieBudget createFromParcel(Parcel in) {
            return new CalorieBudget(in);
        }

        @Override
        public CalorieBudget[] newArray(int size) {
            return new CalorieBudget[size];
        }
    };
}
