/*
 * Wraps one FoodLog in newLog alongside the BaseResponse fields and carries both through a Parcel.
 * The base part is written first and the log follows as a nested Parcelable; the protected
 * constructor reads them back in that order with FoodLog's class loader.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.FoodLog;

public class AddFoodLogResponse extends BaseResponse{
    private FoodLog newLog;

    /**
     * Stores the given log by reference; no copy is made.
     */
    public AddFoodLogResponse(FoodLog log) {
        newLog = log;
    }

    public AddFoodLogResponse() {}

    public FoodLog getNewLog() {
        return newLog;
    }

    public void setNewLog(FoodLog newLog) {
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
    protected AddFoodLogResponse(Parcel in) {
        super(in);
        this.newLog = in.readParcelable(FoodLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddFoodLogResponse> CREATOR = new Parcelable.Creator<AddFoodLogResponse>() {
        @Override
        public AddFoodLogResponse createFromParcel(Parcel source) {
            return new AddFoodLogResponse(source);
        }

        @Override
        public AddFoodLogResponse[] newArray(int size) {
            return new AddFoodLogResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
