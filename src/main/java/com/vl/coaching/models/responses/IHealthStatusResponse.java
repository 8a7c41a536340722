/*
 * Reports one connected or not-connected flag on top of BaseResponse and moves it through a
 * Parcel, with the base fields first and the flag as the last byte.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class IHealthStatusResponse extends BaseResponse implements Parcelable {

    /**
     * Defaults to false until set, so a fresh instance reports not connected.
     */
    private boolean isConnected;

    public IHealthStatusResponse() {
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    protected IHealthStatusResponse(Parcel in) {
        super(in);
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isConnected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isConnected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IHealthStatusResponse> CREATOR = new Creator<IHealthStatusResponse>() {
        @Override
        public IHealthStatusResponse createFromParcel(Parcel in) {
            return new IHealthStatusResponse(in);
        }

        @Override
        public IHealthStatusResponse[] newArray(int size) {
            return new IHealthStatusResponse[size];
        }
    };
}
