/*
 * Carries weight graph points plus a goal value, read by Gson from the "GraphData" and "Goal" keys
 * and passed between Android components as a Parcelable. Parceling writes the base response
 * fields, then the list, then the goal, and the Parcel constructor reads them back in that same
 * order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.WeightGraphLog;

import java.util.List;

public class WeightGraphDataResponse extends BaseResponse {
    @Expose
    @SerializedName("GraphData")
    private List<WeightGraphLog> graphData;

    @Expose
    @SerializedName("Goal")
    private float goal;

    public WeightGraphDataResponse() {
        super();
    }

    /**
     * Sets only the points, so goal stays 0 until setGoal is called.
     */
    public WeightGraphDataResponse(List<WeightGraphLog> graphData) {
        this.graphData = graphData;
    }

    public void setGraphData(List<WeightGraphLog> graphData) {
        this.graphData = graphData;
    }

    public List<WeightGraphLog> getGraphData() {
        return this.graphData;
    }

    public float getGoal() {
        return goal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading this
        // class's fields; any other order would misread the stream.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.graphData);
        dest.writeFloat(this.goal);
    }

    protected WeightGraphDataResponse(Parcel in) {
        super(in);
        // A null list written by writeTypedList comes back as null here rather than as an empty
        // list.
        this.graphData = in.createTypedArrayList(WeightGraphLog.CREATOR);
        this.goal = in.readFloat();
    }

    public static final Parcelable.Creator<WeightGraphDataResponse> CREATOR = new Parcelable.Creator<WeightGraphDataResponse>() {
        public WeightGraphDataResponse createFromParcel(Parcel source) {
            return new WeightGraphDataResponse(source);
        }

        public WeightGraphDataResponse[] newArray(int size) {
            return new WeightGraphDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
