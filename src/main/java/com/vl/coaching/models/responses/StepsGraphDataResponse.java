/*
 * Holds the entries of a step-count graph and the step goal, read by Gson from the "GraphData" and
 * "Goal" keys. writeToParcel writes the base fields, then the entries as a typed list, then the
 * goal. The Parcel constructor reads them back in that order and rebuilds entries with
 * StepGraphLog.CREATOR.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.StepGraphLog;

import java.util.List;

public class StepsGraphDataResponse extends BaseResponse {


    @Expose
    @SerializedName("GraphData")
    private List<StepGraphLog> graphData;
    /**
     * A primitive int, so a missing "Goal" key leaves it at 0.
     */
    @Expose
    @SerializedName("Goal")
    private int goal;

    public List<StepGraphLog> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<StepGraphLog> graphData) {
        this.graphData = graphData;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.graphData);
        dest.writeInt(this.goal);
    }

    /**
     * No-argument constructor that Gson can use when creating the object from JSON.
     */
    public StepsGraphDataResponse() {
    }

    protected StepsGraphDataResponse(Parcel in) {
        super(in);
        // Always yields an ArrayList, or null for a null list, regardless of the List type set
        // earlier.
        this.graphData = in.createTypedArrayList(StepGraphLog.CREATOR);
        this.goal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StepsGraphDataResponse> CREATOR = new Parcelable.Creator<StepsGraphDataResponse>() {
        @Override
        public StepsGraphDataResponse createFromParcel(Parcel source) {
            return new StepsGraphDataResponse(source);
        }

        @Override
        public StepsGraphDataResponse[] newArray(int size) {
            return new StepsGraphDataResponse[size];
        }
    };
}
