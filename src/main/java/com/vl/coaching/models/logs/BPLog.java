/*
 * Holds one BP reading, with systolic and diastolic ints, a log id and an int source code, on top
 * of the BaseLog date and notes. It extends the base parcel layout with five ints, including type,
 * in the order given by the constructor's comment. Dates are parsed with the same
 * weekday-and-12-hour pattern as BGLog, and getValue formats the pair for display.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BPLog extends BaseLog {

    @SerializedName("LogBPID")
    private int logId;

    @SerializedName("Systolic")
    private int systolic;

    @SerializedName("Diastolic")
    private int diastolic;

    @SerializedName("LogSource")
    private int source;
    /**
     * Set to 1 by both the initializer and the no-arg constructor. Unlike BGLog, this value is
     * also written to the parcel and read back from it.
     */
    public int type = 1;

    public BPLog() {
        type = 1;
    }

    /**
     * Reads the base fields first, then the five ints in exactly the order writeToParcel writes
     * them: type, logId, systolic, diastolic, source.
     */
    private BPLog(@NonNull final Parcel in) {
        super(in);
        type = in.readInt();
        logId = in.readInt();
        systolic = in.readInt();
        diastolic = in.readInt();
        source = in.readInt();
    }

    public static final Parcelable.Creator<BPLog> CREATOR = new Parcelable.Creator<BPLog>() {
        @Override
        public BPLog createFromParcel(@NonNull Parcel in) {
            return new BPLog(in);
        }

        @Override
        public BPLog[] newArray(int size) {
            return new BPLog[size];
        }
    };

    /**
     * Hands the raw StartDate string to DateUtils.parseFullDate. This is a separate path from
     * getDateObject, which uses getOriginalFormat.
     */
    public Date getDateObj() {
        return DateUtils.parseFullDate(getDate());
    }

    /**
     * Joins the two readings with a slash. For example, systolic 120 and diastolic 80 give
     * "120/80".
     */
    public String getValue() {
        return String.valueOf(systolic) + "/" + String.valueOf(diastolic);
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(logId);
        dest.writeInt(systolic);
        dest.writeInt(diastolic);
        dest.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        // Same pattern as BGLog. It drives getDateObject and therefore the newest-first order in
        // compareTo.
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }
}
