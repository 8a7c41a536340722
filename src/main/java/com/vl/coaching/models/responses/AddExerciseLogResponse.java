/*
 * Wraps one ExerciseLog held in newLog together with the BaseResponse fields, and moves both
 * through a Parcel. writeToParcel writes the base part first and then the log as a nested
 * Parcelable; the protected constructor reads them back in that order using ExerciseLog's class
 * loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.ExerciseLog;

public class AddExerciseLogResponse extends BaseResponse{
    private ExerciseLog newLog;

    /**
     * Keeps a reference to the given log, not a copy.
     */
    public AddExerciseLogResponse(ExerciseLog log) {
        newLog = log;
    }

    public AddExerciseLogResponse() {}

    public ExerciseLog getNewLog() {
        return newLog;
    }

    public void setNewLog(ExerciseLog newLog) {
        this.newLog = newLog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.newLog, flags);
    }

    /**
     * super(in) must run first, since the base fields come before the log in the parcel.
     */
    protected AddExerciseLogResponse(Parcel in) {
        super(in);
        this.newLog = in.readParcelable(ExerciseLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddExerciseLogResponse> CREATOR = new Parcelable.Creator<AddExerciseLogResponse>() {
        @Override
        public AddExerciseLogResponse createFromParcel(Parcel source) {
            return new AddExerciseLogResponse(source);
        }

        @Override
        public AddExerciseLogResponse[] newArray(int size) {
            return new AddExerciseLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
