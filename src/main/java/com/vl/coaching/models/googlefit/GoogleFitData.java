/*
 * Groups Google Fit readings by category into lists that Gson maps to the keys Steps,
 * BloodPressure, Weight, Exercises, Sleep and BloodGlucose. The steps, weight, exercise and sleep
 * lists are typed as the base GoogleFitItem, so they accept any subclass. The blood pressure and
 * blood glucose lists are typed to their own item classes. Blood pressure is set through setBP.
 */
package com.vl.coaching.models.googlefit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoogleFitData {
    @SerializedName("Steps")
    @Expose
    private List<GoogleFitItem> Steps;

    @SerializedName("BloodPressure")
    @Expose
    private List<GoogleFitBPItem> BloodPressure;

    @SerializedName("Weight")
    @Expose
    private List<GoogleFitItem> Weight;

    @SerializedName("Exercises")
    @Expose
    private List<GoogleFitItem> Exercises;

    @SerializedName("Sleep")
    @Expose
    private List<GoogleFitItem> Sleep;

    @SerializedName("BloodGlucose")
    @Expose
    private List<GoogleFitBGItem> BloodGlucose;

    public List<GoogleFitItem> getSteps() {
        return Steps;
    }

    public void setSteps(List<GoogleFitItem> steps) {
        Steps = steps;
    }

    public void setBP(List<GoogleFitBPItem> bp) {
        BloodPressure = bp;
    }

    public List<GoogleFitItem> getWeight() {
        return Weight;
    }

    public void setWeight(List<GoogleFitItem> weight) {
        Weight = weight;
    }

    public List<GoogleFitItem> getExercises() {
        return Exercises;
    }

    public void setExercises(List<GoogleFitItem> exercises) {
        this.Exercises = exercises;
    }

    public List<GoogleFitItem> getSleep() {
        return Sleep;
    }

    public void setSleep(List<GoogleFitItem> sleep) {
        this.Sleep = sleep;
    }

    public List<GoogleFitBGItem> getBloodGlucose() {
        return BloodGlucose;
    }

    public void setBloodGlucose(List<GoogleFitBGItem> bloodGlucose) {
        BloodGlucose = bloodGlucose;
    }


}
