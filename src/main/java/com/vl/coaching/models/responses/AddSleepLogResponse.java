/*
 * Wraps one SleepLog in newLog alongside the BaseResponse fields and carries both through a
 * Parcel. writeToParcel writes the base part and then the log as a nested Parcelable; the
 * protected constructor reads them back in that order with SleepLog's class loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.SleepLog;

public class AddSleepLogResponse extends BaseResponse{
    private SleepLog newLog;

    /**
     * Stores the given log by reference; no copy is made.
     */
    public AddSleepLogResponse(SleepLog log) {
        newLog = log;
    }

    public AddSleepLogResponse() {}

    public SleepLog getNewLog() {
        return newLog;
    }

    public void setNewLog(SleepLog newLog) {
        this.newLog = newLog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.newLog, flags);
    }

    /**
     * Reading the base fields first keeps this in step with writeToParcel.
     */
    protected AddSleepLogResponse(Parcel in) {
        super(in);
        this.newLog = in.readParcelable(SleepLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddSleepLogResponse> CREATOR = new Parcelable.Creator<AddSleepLogResponse>() {
        @Override
        public AddSleepLogResponse createFromParcel(Parcel source) {
            return new AddSleepLogResponse(source);
        }

        @Override
        public AddSleepLogResponse[] newArray(int size) {
            return new AddSleepLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
