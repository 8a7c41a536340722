/*
 * Holds a goal value and a list of BodyTempGraphLog points read from the JSON keys Goal and
 * GraphData, plus the inherited status fields, and carries them through an Android Parcel.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.BodyTempGraphLog;

import java.util.List;

public class BodyTempGraphDataResponse extends BaseResponse {
    /**
     * With a Gson instance that excludes unannotated fields, Expose keeps goal and graphData in.
     * Because goal is a primitive float, it stays 0.0 when the JSON has no Goal key.
     */
    @Expose
    @SerializedName("Goal")
    private float goal;

    @Expose
    @SerializedName("GraphData")
    private List<BodyTempGraphLog> graphData;

    public BodyTempGraphDataResponse() {
    }

    /**
     * Stores the given list reference, not a copy, and leaves goal at 0.0.
     */
    public BodyTempGraphDataResponse(List<BodyTempGraphLog> graphData) {
        this.graphData = graphData;
    }

    public void setGraphData(List<BodyTempGraphLog> graphData) {
        this.graphData = graphData;
    }

    public List<BodyTempGraphLog> getGraphData() {
        return graphData;
    }

    public float getGoal() {
        return goal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    /**
     * The parcel holds the base fields followed by goal and graphData. The Parcel constructor reads the
     * same sequence back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(goal);
        dest.writeTypedList(graphData);
    }

    /**
     * Reads the float before the list, as writeToParcel wrote them. Swapping the two reads would
     * make each read the bytes that belong to the other.
     */
    protected BodyTempGraphDataResponse(Parcel in) {
        super(in);
        goal = in.readFloat();
        graphData = in.createTypedArrayList(BodyTempGraphLog.CREATOR);
    }

    public static final Parcelable.Creator<BodyTempGraphDataResponse> CREATOR = new Parcelable.Creator<BodyTempGraphDataResponse>() {
        @Override
        public BodyTempGraphDataResponse createFromParcel(Parcel source) {
            return new BodyTempGraphDataResponse(source);
        }

        @Override
        public BodyTempGraphDataResponse[] newArray(int size) {
            return new BodyTempGraphDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
