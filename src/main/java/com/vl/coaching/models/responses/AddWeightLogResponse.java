/*
 * Wraps one WeightLog, kept in weightLog, alongside the BaseResponse fields and carries both
 * through a Parcel. writeToParcel writes the base part before the log as a nested Parcelable; the
 * protected constructor reads them back in that order with WeightLog's class loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;

import com.vl.coaching.models.logs.WeightLog;

public class AddWeightLogResponse extends BaseResponse{
    private WeightLog weightLog;

    public WeightLog getWeightLog() {
        return weightLog;
    }

    public void setWeightLog(WeightLog weightLog) {
        this.weightLog = weightLog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.weightLog, flags);
    }

    public AddWeightLogResponse() {
    }

    /**
     * Stores the given log by reference; no copy is made.
     */
    public AddWeightLogResponse(WeightLog weightLog) {
        this.weightLog = weightLog;
    }

    /**
     * Base fields are read first to match the write order in writeToParcel.
     */
    protected AddWeightLogResponse(Parcel in) {
        super(in);
        this.weightLog = in.readParcelable(WeightLog.class.getClassLoader());
    }

    public static final Creator<AddWeightLogResponse> CREATOR = new Creator<AddWeightLogResponse>() {
        @Override
        public AddWeightLogResponse createFromParcel(Parcel source) {
            return new AddWeightLogResponse(source);
        }

        @Override
        public AddWeightLogResponse[] newArray(int size) {
            return new AddWeightLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
