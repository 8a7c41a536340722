/*
 * Holds the entries of a sleep graph and the sleep goal, read by Gson from the "GraphData" and
 * "Goal" keys. writeToParcel writes the base fields, then the log list as a typed list, then the
 * goal. The Parcel constructor reads them in the same order and rebuilds each entry with
 * SleepGraphLog.CREATOR.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.SleepGraphLog;

import java.util.List;

public class SleepGraphDataResponse extends BaseResponse {
    @Expose
    @SerializedName("GraphData")
    private List<SleepGraphLog> graphLogs;

    /**
     * A primitive int, so a missing "Goal" key leaves it at 0.
     */
    @Expose
    @SerializedName("Goal")
    private int goal;

    public SleepGraphDataResponse() {
    }

    public List<SleepGraphLog> getGraphLogs() {
        return graphLogs;
    }

    public void setGraphLogs(List<SleepGraphLog> graphLogs) {
        this.graphLogs = graphLogs;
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
        dest.writeTypedList(this.graphLogs);
        dest.writeInt(this.goal);
    }

    protected SleepGraphDataResponse(Parcel in) {
        super(in);
        // createTypedArrayList returns an ArrayList, so whatever List implementation was set
        // before, a parcelled copy holds an ArrayList, or null if the list was null.
        this.graphLogs = in.createTypedArrayList(SleepGraphLog.CREATOR);
        this.goal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SleepGraphDataResponse> CREATOR = new Parcelable.Creator<SleepGraphDataResponse>() {
        @Override
        public SleepGraphDataResponse createFromParcel(Parcel source) {
            return new SleepGraphDataResponse(source);
        }

        @Override
        public SleepGraphDataResponse[] newArray(int size) {
            return new SleepGraphDataResponse[size];
        }
    };
}
