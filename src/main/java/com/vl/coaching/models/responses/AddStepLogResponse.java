/*
 * Wraps one StepLog in newLog alongside the BaseResponse fields and carries both through a Parcel.
 * writeToParcel writes the base part and then the log as a nested Parcelable; the protected
 * constructor reads them back in that order with StepLog's class loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.StepLog;

public class AddStepLogResponse extends BaseResponse {
    private StepLog newLog;

    /**
     * Stores the given log by reference; no copy is made.
     */
    public AddStepLogResponse(StepLog log) {
        newLog = log;
    }

    public AddStepLogResponse() {}

    public StepLog getNewLog() {
        return newLog;
    }

    public void setNewLog(StepLog newLog) {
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
    protected AddStepLogResponse(Parcel in) {
        super(in);
        this.newLog = in.readParcelable(StepLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddStepLogResponse> CREATOR = new Parcelable.Creator<AddStepLogResponse>() {
        @Override
        public AddStepLogResponse createFromParcel(Parcel source) {
            return new AddStepLogResponse(source);
        }

        @Override
        public AddStepLogResponse[] newArray(int size) {
            return new AddStepLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
