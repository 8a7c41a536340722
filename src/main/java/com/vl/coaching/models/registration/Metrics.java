/*
 * Carries user measurement values and settings flags that Gson fills from the annotated JSON keys,
 * and makes them Parcelable. Only UserLogDate is written and read back, so a copy made through
 * CREATOR keeps that string and leaves every Boolean, Integer and Object field null.
 */
package com.vl.coaching.models.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Metrics implements Parcelable{
    /**
     * Boxed types let a missing JSON key stay null rather than false or 0, so callers must
     * null-check before unboxing or they get a NullPointerException.
     */
    @SerializedName("isConnectFitbit")
    public Boolean isConnectFitbit;
    /**
     * Object fields get Gson's generic form of the JSON value, for example a Double for a bare
     * number.
     */
    @SerializedName("StartWeight")
//TODO define the model type
    public Object StartWeight;
    @SerializedName("CurrentWeight")
//TODO define the model type
    public Object CurrentWeight;
    @SerializedName("GoalWeight")
//TODO define the model type
    public Object GoalWeight;
    @SerializedName("DidyouknowPreferencesYN")
    public Boolean DidyouknowPreferencesYN;
    @SerializedName("HeightFt")
    public Integer HeightFt;
    @SerializedName("MeasurementSystem")
    public Integer MeasurementSystem;
    @SerializedName("UserLogDate")
    public String UserLogDate;
    @SerializedName("isOpenPopupExerciseEndPlan")
    public Boolean isOpenPopupExerciseEndPlan;
    @SerializedName("HasSettingsSet")
    public Boolean HasSettingsSet;
    @SerializedName("CSSPaletteId")
    public Integer CSSPaletteId;
    @SerializedName("isOpenPopupSettings")
    public Boolean isOpenPopupSettings;
    @SerializedName("HeightInch")
    public Integer HeightInch;

    public Metrics() {}

    /**
     * Reads the one string that writeToParcel writes; both sides must change together.
     */
    private Metrics(Parcel in) {
        UserLogDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserLogDate);
    }

    public static final Creator<Metrics> CREATOR = new Creator<Metrics>() {
        @Override
        public Metrics createFromParcel(Parcel in) {
            return new Metrics(in);
        }

        @Override
        public Metrics[] newArray(int size) {
            return new Metrics[size];
        }
    };
}
