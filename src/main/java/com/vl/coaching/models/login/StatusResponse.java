package com.vl.coaching.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.responses.BaseResponse;

/**
 * The answer to an SMS code request: status 1 means the code was sent, 5 that the account is on
 * hold; -1 is used locally for a request that failed.
 */
public class StatusResponse extends BaseResponse implements Parcelable {

    @SerializedName("ResponseStatus")
    private int status;

    public StatusResponse(int status) {
        this.status = status;
    }

    public int getResponseStatus() {
        return status;
    }

    protected StatusResponse(Parcel in) {
        super(in);
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
