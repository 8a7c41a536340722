/*
 * Bundles the date, notes and weight of a new weight entry so Gson can send them under the JSON
 * keys StartDate, Notes and Weight, and so the bundle can be stored in a Parcel.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeightLogParams implements Parcelable {

    @Expose
    @SerializedName("StartDate")
    private String date;

    @Expose
    @SerializedName("Notes")
    private String notes;

    @Expose
    @SerializedName("Weight")
    private float weight;

    public WeightLogParams() {
    }

    /**
     * The weight argument is an int and is widened to float when stored.
     */
    public WeightLogParams(String date, String notes, int weight) {
        this.date = date;
        this.notes = notes;
        this.weight = weight;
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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /*
  *
   * Parcelable interface methods
   *
   */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is date, notes, weight; the Parcel constructor reads them back positionally
        // in that same order, so a change here must be mirrored there or each field is read from
        // another field's bytes.
        dest.writeString(this.date);
        dest.writeString(this.notes);
        dest.writeFloat(this.weight);
    }

    protected WeightLogParams(Parcel in) {
        this.date = in.readString();
        this.notes = in.readString();
        this.weight = in.readFloat();
    }

    public static final Creator<WeightLogParams> CREATOR = new Creator<WeightLogParams>() {
        @Override
        public WeightLogParams createFromParcel(Parcel source) {
            return new WeightLogParams(source);
        }

        @Override
        public WeightLogParams[] newArray(int size) {
            return new WeightLogParams[size];
        }
    };

}
