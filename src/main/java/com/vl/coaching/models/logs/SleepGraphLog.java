/*
 * Supplies one sleep point for a graph: Gson fills the "StartDate" string and an int "Duration".
 * The BaseGraphLog overrides turn these into a float value and a Date. Its parcel holds only these
 * two fields, written and read in the same order.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepGraphLog extends BaseGraphLog {

    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("Duration")
    @Expose
    private int duration;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeInt(this.duration);
    }

    public SleepGraphLog() {
    }

    protected SleepGraphLog(Parcel in) {
        this.startDate = in.readString();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<SleepGraphLog> CREATOR = new Parcelable.Creator<SleepGraphLog>() {
        @Override
        public SleepGraphLog createFromParcel(Parcel source) {
            return new SleepGraphLog(source);
        }

        @Override
        public SleepGraphLog[] newArray(int size) {
            return new SleepGraphLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One instance is shared by every object. It expects year-month-day, a literal T, then 24-hour
     * time to the second. Locale.ENGLISH keeps parsing independent of the device locale.
     */
    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * The cast comes before the division, so the fraction survives. A duration of 450 gives 7.5,
     * where integer division would give 7.
     */
    @Override
    public float getEntryGenericValue() {
        return (float) duration / 60;
    }

    /**
     * Prints the stack trace and returns null when startDate does not match originalFormat, so
     * callers receive no date for that point.
     */
    @Override
    public Date getEntryDate() {
        try {
            return originalFormat.parse(startDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
    }
}
