/*
 * UserGoals holds four numeric targets (weight, exercise, steps, water) parsed from JSON by Gson
 * and passed between Android components as a Parcelable. The getters and setters read and write
 * the fields directly, and parcelling writes and reads them in one fixed order.
 */
package com.vl.coaching.models.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGoals implements Parcelable {

    /**
     * Expose takes effect only when Gson is built with excludeFieldsWithoutExposeAnnotation; a
     * goal missing from the JSON stays at 0.
     */
    @Expose
    @SerializedName("GoalWeight")
    private float GoalWeight;

    @Expose
    @SerializedName("GoalExercise")
    private int GoalExercise;

    @Expose
    @SerializedName("GoalSteps")
    private int GoalSteps;

    @Expose
    @SerializedName("GoalWater")
    private int GoalWater;

    public float getGoalWeight() {
        return GoalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        GoalWeight = goalWeight;
    }

    public int getGoalExercise() {
        return GoalExercise;
    }

    public void setGoalExercise(int goalExercise) {
        GoalExercise = goalExercise;
    }

    public int getGoalSteps() {
        return GoalSteps;
    }

    public void setGoalSteps(int goalSteps) {
        GoalSteps = goalSteps;
    }

    public int getGoalWater() {
        return GoalWater;
    }

    public void setGoalWater(int goalWater) {
        GoalWater = goalWater;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is float, then three ints; the Parcel constructor reads the same sequence, so
        // adding a goal means changing both places.
        dest.writeFloat(this.GoalWeight);
        dest.writeInt(this.GoalExercise);
        dest.writeInt(this.GoalSteps);
        dest.writeInt(this.GoalWater);
    }

    /**
     * Gson and callers use this constructor; every goal starts at 0 until set.
     */
    public UserGoals() {
    }

    protected UserGoals(Parcel in) {
        this.GoalWeight = in.readFloat();
        this.GoalExercise = in.readInt();
        this.GoalSteps = in.readInt();
        this.GoalWater = in.readInt();
    }

    public static final Parcelable.Creator<UserGoals> CREATOR = new Parcelable.Creator<UserGoals>() {
        @Override
        public UserGoals createFromParcel(Parcel source) {
            return new UserGoals(source);
        }

        @Override
        public UserGoals[] newArray(int size) {
            return new UserGoals[size];
        }
    };
}
