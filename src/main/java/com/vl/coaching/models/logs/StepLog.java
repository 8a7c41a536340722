/*
 * Models a step-count log on top of BaseLog: a step total, a source name and a user-facing source
 * name, mapped from "Steps", "SourceName" and "LogExternalSourceNameForUser".
 * getLogSourceSystemName returns sourceName, so code asking any BaseLog for its source system gets
 * this value. The user-facing name comes from its own override. Parcelling writes the base fields,
 * then steps, sourceName and the user-facing name, and the Parcel constructor reads them back in
 * that order.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StepLog extends BaseLog {

    @SerializedName("Steps")
    @Expose
    private int steps;
    /**
     * Unlike SleepLog, which reports logExternalSourceName, this class reads its source system
     * from the "SourceName" key.
     */
    @SerializedName("SourceName")
    @Expose
    private String sourceName;
    @SerializedName("LogExternalSourceNameForUser")
    @Expose
    private String LogExternalSourceNameForUser;

    public StepLog() {
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String getLogSourceSystemName() {
        return getSourceName();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public String getLogExternalSourceNameForUser() {
        return LogExternalSourceNameForUser;
    }

    public void setLogExternalSourceNameForUser(String logExternalSourceNameForUser) {
        LogExternalSourceNameForUser = logExternalSourceNameForUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.steps);
        dest.writeString(this.sourceName);
        dest.writeString(this.LogExternalSourceNameForUser);
    }

    protected StepLog(Parcel in) {
        super(in);
        this.steps = in.readInt();
        this.sourceName = in.readString();
        this.LogExternalSourceNameForUser = in.readString();
    }

    public static final Parcelable.Creator<StepLog> CREATOR = new Parcelable.Creator<StepLog>() {
        @Override
        public StepLog createFromParcel(Parcel source) {
            return new StepLog(source);
        }

        @Override
        public StepLog[] newArray(int size) {
            return new StepLog[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out LogExternalSourceNameForUser. For example, 1200 steps prints as "Steps -
        // 1200, date - " followed by getDate() and then the source name.
        return "Steps - " + this.steps + ", date - " + this.getDate() + ", sourceName - " + this.sourceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

}
