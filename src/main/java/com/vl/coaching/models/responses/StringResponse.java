/*
 * Wraps one string in a response object so it can be passed as a Parcelable; the string follows
 * the base fields in the parcel.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class StringResponse extends BaseResponse implements Parcelable {

    public String string;

    /**
     * The only public constructor, so code builds instances around a known string; the private
     * Parcel constructor is reached only through CREATOR.
     */
    public StringResponse(String string) {
        this.string = string;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.string);
    }

    private StringResponse(Parcel in) {
        super(in);
        this.string = in.readString();
    }

    public static final Parcelable.Creator<StringResponse> CREATOR = new Parcelable.Creator<StringResponse>() {
        @Override
        public StringResponse createFromParcel(Parcel in) {
            return new StringResponse(in);
        }

        @Override
        public StringResponse[] newArray(int size) {
            return new StringResponse[size];
        }
    };

}
