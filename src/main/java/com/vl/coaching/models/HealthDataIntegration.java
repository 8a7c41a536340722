/*
 * Holds eight health-data flags: two named after Apple Health and Google Fit, and six for steps,
 * blood pressure, exercise, blood glucose, sleep and weight. Gson fills them from JSON keys that
 * match the field names, each flag has a getter and a setter, and the object is passed between
 * Android components as a Parcelable. Every flag reads false until it is set.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthDataIntegration implements Parcelable {

    @Expose
    @SerializedName("AllowAppleHealth")
    private boolean AllowAppleHealth;
    @Expose
    @SerializedName("AllowGoogleFit")
    private boolean AllowGoogleFit;
    @Expose
    @SerializedName("AllowSteps")
    private boolean AllowSteps;
    @Expose
    @SerializedName("AllowBloodPressure")
    private boolean AllowBloodPressure;
    @Expose
    @SerializedName("AllowExercise")
    private boolean AllowExercise;
    @Expose
    @SerializedName("AllowBloodGlucose")
    private boolean AllowBloodGlucose;
    @Expose
    @SerializedName("AllowSleep")
    private boolean AllowSleep;
    @Expose
    @SerializedName("AllowWeight")
    private boolean AllowWeight;

    /**
     * Leaves all eight flags false.
     */
    public HealthDataIntegration() {
    }

    public boolean isAllowAppleHealth() {
        return AllowAppleHealth;
    }

    public void setAllowAppleHealth(boolean allowAppleHealth) {
        AllowAppleHealth = allowAppleHealth;
    }

    public boolean isAllowGoogleFit() {
        return AllowGoogleFit;
    }

    public void setAllowGoogleFit(boolean allowGoogleFit) {
        AllowGoogleFit = allowGoogleFit;
    }

    public boolean isAllowSteps() {
        return AllowSteps;
    }

    public boolean isAllowBloodPressure() {
        return AllowBloodPressure;
    }

    public void setAllowSteps(boolean allowSteps) {
        AllowSteps = allowSteps;
    }

    public boolean isAllowExercise() {
        return AllowExercise;
    }

    public void setAllowExercise(boolean allowExercise) {
        AllowExercise = allowExercise;
    }

    public boolean isAllowBloodGlucose() {
        return AllowBloodGlucose;
    }

    public void setAllowBloodGlucose(boolean allowBloodGlucose) {
        AllowBloodGlucose = allowBloodGlucose;
    }

    public boolean isAllowSleep() {
        return AllowSleep;
    }

    public void setAllowSleep(boolean allowSleep) {
        AllowSleep = allowSleep;
    }

    public boolean isAllowWeight() {
        return AllowWeight;
    }

    public void setAllowWeight(boolean allowWeight) {
        AllowWeight = allowWeight;
    }

    /**
     * Sets the same AllowBloodPressure field that isAllowBloodPressure reads, even though it sits
     * apart from that getter and uses a shorter parameter name.
     */
    public void setAllowBloodPressure(boolean allowBP) {
        this.AllowBloodPressure = allowBP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each flag as one byte, 1 for true and 0 for false, in declaration order from
     * AllowAppleHealth to AllowWeight; the constructor must read eight bytes in exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.AllowAppleHealth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowGoogleFit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowSteps ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowBloodPressure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowExercise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowBloodGlucose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowSleep ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowWeight ? (byte) 1 : (byte) 0);
    }

    /**
     * Any nonzero byte reads back as true; reading one byte too many or too few would shift every
     * later flag.
     */
    protected HealthDataIntegration(Parcel in) {
        this.AllowAppleHealth = in.readByte() != 0;
        this.AllowGoogleFit = in.readByte() != 0;
        this.AllowSteps = in.readByte() != 0;
        this.AllowBloodPressure = in.readByte() != 0;
        this.AllowExercise = in.readByte() != 0;
        this.AllowBloodGlucose = in.readByte() != 0;
        this.AllowSleep = in.readByte() != 0;
        this.AllowWeight = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<HealthDataIntegration> CREATOR = new Creator<HealthDataIntegration>() {
        @Override
        public HealthDataIntegration createFromParcel(Parcel source) {
            return new HealthDataIntegration(source);
        }

        @Override
        public HealthDataIntegration[] newArray(int size) {
            return new HealthDataIntegration[size];
        }
    };
}
