/*
 * Holds one body temperature reading as a float, with a string source and two external source
 * names, on top of the BaseLog id, date and notes. It fills both BaseLog source-name hooks:
 * getLogSourceSystemName returns LogExternalSourceName and getLogExternalSourceNameForUser returns
 * the user-facing name. The parcel layout is the base fields, then the float, then three strings,
 * and the constructor reads them in that order. Dates use the weekday-and-12-hour pattern.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class BodyTempLog extends BaseLog {

    @SerializedName("Temperature")
    @Expose
    private float temperature;

    /**
     * A String here, while BPLog and ExerciseLog hold an int under the same LogSource key.
     */
    @SerializedName("LogSource")
    @Expose
    private String logSource;

    @SerializedName("LogExternalSourceName")
    @Expose
    private String LogExternalSourceName;

    @SerializedName("LogExternalSourceNameForUser")
    @Expose
    private String LogExternalSourceNameForUser;

    public BodyTempLog() {
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        // Replaces the base ISO pattern for getDateObject and compareTo.
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public String getLogExternalSourceName() {
        return LogExternalSourceName;
    }

    public void setLogExternalSourceName(String logExternalSourceName) {
        LogExternalSourceName = logExternalSourceName;
    }

    @Override
    public String getLogExternalSourceNameForUser() {
        // Returns the JSON value in place of the base empty string. It is null when the key was
        // absent.
        return LogExternalSourceNameForUser;
    }

    public void setLogExternalSourceNameForUser(String logExternalSourceNameForUser) {
        LogExternalSourceNameForUser = logExternalSourceNameForUser;
    }

    @Override
    public String getLogSourceSystemName() {
        // Fills the base hook from LogExternalSourceName, so code that calls
        // getLogSourceSystemName on a BaseLog gets this name for temperature logs.
        return getLogExternalSourceName();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Order is base fields, temperature, logSource, external name, then user-facing name. The
        // protected constructor reads them in that order.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.temperature);
        dest.writeString(this.logSource);
        dest.writeString(this.LogExternalSourceName);
        dest.writeString(this.LogExternalSourceNameForUser);
    }

    /**
     * The float must be read before the three strings, just as it is written. Reading it in
     * another position would misalign the later strings.
     */
    protected BodyTempLog(@NonNull final Parcel in) {
        super(in);
        this.temperature = in.readFloat();
        this.logSource = in.readString();
        this.LogExternalSourceName = in.readString();
        this.LogExternalSourceNameForUser = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BodyTempLog> CREATOR = new Parcelable.Creator<BodyTempLog>() {
        @Override
        public BodyTempLog createFromParcel(@NonNull Parcel source) {
            return new BodyTempLog(source);
        }

        @Override
        public BodyTempLog[] newArray(int size) {
            return new BodyTempLog[size];
        }
    };
}
