/*
 * Turns a text response into a nullable Integer. It keeps that value across a Parcel by writing it
 * back as text and parsing it again on read.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegerResponse extends BaseResponse implements Parcelable {
    /**
     * Stays null when the input is null or not a valid int, so callers must null-check it.
     */
    public Integer integer;

    public IntegerResponse(String string) {
        parse(string);
    }

    private void parse(String string) {
        if(string == null)
            return;

        try {
            // For example, "42" gives 42, while "4.2", " 42" or "2147483648" throw
            // NumberFormatException and leave integer null.
            this.integer = Integer.parseInt(string);
        }
        catch (NumberFormatException e) {
            // non-numeric content leaves integer unset
        }
    }

    private IntegerResponse(Parcel in) {
        super(in);
        parse(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(integer == null ? null : String.valueOf(integer));
    }

    public static final Creator<IntegerResponse> CREATOR = new Creator<IntegerResponse>() {
        @Override
        public IntegerResponse createFromParcel(Parcel in) {
            return new IntegerResponse(in);
        }

        @Override
        public IntegerResponse[] newArray(int size) {
            return new IntegerResponse[size];
        }
    };
}
