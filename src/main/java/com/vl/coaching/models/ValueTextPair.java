/*
 * Gson-mapped pair of strings from the JSON keys "Text" and "Value" that implements Parcelable so
 * it can be passed between Android components.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ValueTextPair implements Parcelable {

    @SerializedName("Text")  public String Text;
    @SerializedName("Value") public String Value;

    public ValueTextPair() {
    }

    /**
     * Reads Value before Text, matching the write order in writeToParcel; reordering only one side
     * would swap the two fields after a round trip.
     */
    private ValueTextPair(Parcel in) {
        this.Value = in.readString();
        this.Text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Value);
        dest.writeString(this.Text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ValueTextPair> CREATOR = new Parcelable.Creator<ValueTextPair>() {
        @Override
        public ValueTextPair createFromParcel(Parcel source) {
            return new ValueTextPair(source);
        }

        @Override
        public ValueTextPair[] newArray(int size) {
            return new ValueTextPair[size];
        }
    };
}
