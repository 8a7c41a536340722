/*
 * Wraps one MoodLog in newLog alongside the BaseResponse fields and carries both through a Parcel.
 * writeToParcel writes the base part and then the log as a nested Parcelable; the protected
 * constructor reads them back in that order with MoodLog's class loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.MoodLog;

public class AddMoodLogResponse extends BaseResponse {
    private MoodLog newLog;

    /**
     * Stores the given log by reference; no copy is made.
     */
    public AddMoodLogResponse(MoodLog log) {
        newLog = log;
    }

    public AddMoodLogResponse() {}

    public MoodLog getNewLog() {
        return newLog;
    }

    public void setNewLog(MoodLog newLog) {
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
    protected AddMoodLogResponse(Parcel in) {
        super(in);
        this.newLog = in.readParcelable(MoodLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddMoodLogResponse> CREATOR = new Parcelable.Creator<AddMoodLogResponse>() {
        @Override
        public AddMoodLogResponse createFromParcel(Parcel source) {
            return new AddMoodLogResponse(source);
        }

        @Override
        public AddMoodLogResponse[] newArray(int size) {
            return new AddMoodLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
