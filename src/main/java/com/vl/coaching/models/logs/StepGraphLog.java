/*
 * Supplies one step-count point for a graph: Gson fills the "StartDate" string and an int "Steps".
 * The BaseGraphLog overrides give the chart a float value and a parsed Date. The parcel holds only
 * startDate then steps, and the Parcel constructor reads them in that order.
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

public class StepGraphLog extends BaseGraphLog {

    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("Steps")
    @Expose
    private int steps;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeInt(this.steps);
    }

    public StepGraphLog() {
    }

    protected StepGraphLog(Parcel in) {
        this.startDate = in.readString();
        this.steps = in.readInt();
    }

    public static final Parcelable.Creator<StepGraphLog> CREATOR = new Parcelable.Creator<StepGraphLog>() {
        @Override
        public StepGraphLog createFromParcel(Parcel source) {
            return new StepGraphLog(source);
        }

        @Override
        public StepGraphLog[] newArray(int size) {
            return new StepGraphLog[size];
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
     * Steps are returned unscaled: the int widens to float, so 8000 steps plots as 8000.0.
     */
    @Override
    public float getEntryGenericValue() {
        return steps;
    }

    /**
     * A start date that does not match originalFormat yields null after its stack trace is
     * printed.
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
