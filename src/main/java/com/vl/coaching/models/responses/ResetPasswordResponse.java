package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server answers a reset request with a bare number: a positive value means an account was
 * found for the email and the reset link was sent, zero or less means no account was found.
 */
public class ResetPasswordResponse extends BaseResponse implements Parcelable {

    private int result;

    public ResetPasswordResponse(int result) {
        this.result = result;
    }

    public boolean wasSuccessful() {
        return result > 0;
    }

    protected ResetPasswordResponse(Parcel in) {
        super(in);
        result = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResetPasswordResponse> CREATOR = new Creator<ResetPasswordResponse>() {
        @Override
        public ResetPasswordResponse createFromParcel(Parcel in) {
            return new ResetPasswordResponse(in);
        }

        @Override
        public ResetPasswordResponse[] newArray(int size) {
            return new ResetPasswordResponse[size];
        }
    };
}
