/*
 * Pairs an int code with a text value, read from the "Code" and "Value" JSON keys and passable as
 * a Parcelable.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CodeValuePair implements Parcelable {
    @SerializedName("Code")
    public int code;
    @SerializedName("Value")
    public String value;

    public CodeValuePair() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the code before the value; the Parcel constructor reads them in the same order, so
     * the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.value);
    }

    protected CodeValuePair(Parcel in) {
        this.code = in.readInt();
        this.value = in.readString();
    }

    public static final Creator<CodeValuePair> CREATOR = new Creator<CodeValuePair>() {
        @Override
        public CodeValuePair createFromParcel(Parcel in) {
            return new CodeValuePair(in);
        }

        @Override
        public CodeValuePair[] newArray(int size) {
            return new CodeValuePair[size];
        }
    };
}
