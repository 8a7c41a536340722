/*
 * Carries one boolean answer next to the BaseResponse fields across Android parcels: writeToParcel
 * writes the base fields and then the flag, and the Parcel constructor that CREATOR calls reads
 * them back in that same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the true/false answer of a request on top of the BaseResponse fields. result stays false
 * until it is set.
 */
public class BooleanResultResponse extends BaseResponse implements Parcelable {

    private boolean result;

    public BooleanResultResponse() {
    }

    public BooleanResultResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    protected BooleanResultResponse(Parcel in) {
        super(in);
        // The flag travels as a single byte, written as 1 or 0 and read back as true for any
        // nonzero byte; it must stay after super(in) to match the write order.
        result = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (result ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BooleanResultResponse> CREATOR = new Creator<BooleanResultResponse>() {
        @Override
        public BooleanResultResponse createFromParcel(Parcel in) {
            return new BooleanResultResponse(in);
        }

        @Override
        public BooleanResultResponse[] newArray(int size) {
            return new BooleanResultResponse[size];
        }
    };
}
