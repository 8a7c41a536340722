/*
 * Models a sleep log on top of BaseLog: end date, duration and sleep time as strings, plus
 * internal and user-facing names of the external source the log came from. Two BaseLog hooks are
 * overridden so shared code can ask any log for its source. getLogSourceSystemName returns
 * logExternalSourceName, and getLogExternalSourceNameForUser returns the user-facing name.
 * Parcelling writes the base fields and then five strings, and toString prints the main values.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SleepLog extends BaseLog {
    @SerializedName("EndDate")
    @Expose
    private String endDate;

    /**
     * Duration is a string here, unlike the int in SleepGraphLog, so this class does no arithmetic
     * on it.
     */
    @SerializedName("Duration")
    @Expose
    private String duration;

    @SerializedName("SleepTime")
    @Expose
    private String sleepTime;

    @SerializedName("LogExternalSourceName")
    @Expose
    private String logExternalSourceName;

    /**
     * The field name starts with a capital letter, unlike its neighbours. The JSON key is fixed by
     * SerializedName, so Gson mapping does not depend on that spelling.
     */
    @SerializedName("LogExternalSourceNameForUser")
    @Expose
    private String LogExternalSourceNameForUser;

    public SleepLog() {
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }


    public String getLogExternalSourceName() {
        return logExternalSourceName;
    }

    public void setLogExternalSourceName(String logExternalSourceName) {
        this.logExternalSourceName = logExternalSourceName;
    }

    /**
     * Goes through the getter rather than the field, so a subclass overriding
     * getLogExternalSourceName also changes this result.
     */
    @Override
    public String getLogSourceSystemName() {
        return getLogExternalSourceName();
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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
        dest.writeString(this.endDate);
        dest.writeString(this.duration);
        dest.writeString(this.sleepTime);
        dest.writeString(this.logExternalSourceName);
        dest.writeString(this.LogExternalSourceNameForUser);
    }

    /**
     * Reads the base fields and then the five strings in exactly the order writeToParcel writes
     * them.
     */
    protected SleepLog(Parcel in) {
        super(in);
        this.endDate = in.readString();
        this.duration = in.readString();
        this.sleepTime = in.readString();
        this.logExternalSourceName = in.readString();
        this.LogExternalSourceNameForUser = in.readString();
    }

    public static final Parcelable.Creator<SleepLog> CREATOR = new Parcelable.Creator<SleepLog>() {
        @Override
        public SleepLog createFromParcel(Parcel source) {
            return new SleepLog(source);
        }

        @Override
        public SleepLog[] newArray(int size) {
            return new SleepLog[size];
        }
    };

    @Override
    public String toString() {
        // endDate and LogExternalSourceNameForUser are left out of this string. Null values print
        // as the word null.
        return "date - " + this.getDate() + ", duration - " + this.duration + ", sleepTime - " + this.sleepTime + ", logExternalSourceName - " + this.logExternalSourceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
