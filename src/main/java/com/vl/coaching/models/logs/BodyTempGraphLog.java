/*
 * Turns a temperature and a date string into a chart point by implementing ChartEntry through
 * BaseGraphLog. The temperature is the generic value, and the date string is parsed on each
 * getEntryDate call with one shared ISO-style formatter. It is not a BaseLog, so its parcel holds
 * only startDate followed by temperature.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BodyTempGraphLog extends BaseGraphLog {

    @SerializedName("Temperature")
    @Expose
    private float temperature;

    @SerializedName("StartDate")
    @Expose
    private String startDate;

    /**
     * Static, so every instance parses with this one English-locale formatter.
     */
    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public BodyTempGraphLog() {
    }

    /**
     * For getEntryDate to return a value, date must match yyyy-MM-dd'T'HH:mm:ss.
     */
    public BodyTempGraphLog(float temperature, String date) {
        this.temperature = temperature;
        this.startDate = date;
    }

    @Override
    public float getEntryGenericValue() {
        return temperature;
    }

    /**
     * Parses on every call. On a ParseException it only prints the trace and returns null, with no
     * Crashlytics report as in BaseLog.
     */
    @Override
    public Date getEntryDate() {
        Date date = null;
        try {
            date = originalFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // startDate is written before temperature, and the parcel constructor reads them in that
        // same order.
        dest.writeString(this.startDate);
        dest.writeFloat(this.temperature);
    }

    protected BodyTempGraphLog(@NonNull final Parcel in) {
        this.startDate = in.readString();
        this.temperature = in.readFloat();
    }

    public static final Parcelable.Creator<BodyTempGraphLog> CREATOR = new Parcelable.Creator<BodyTempGraphLog>() {
        @Override
        public BodyTempGraphLog createFromParcel(@NonNull Parcel source) {
            return new BodyTempGraphLog(source);
        }

        @Override
        public BodyTempGraphLog[] newArray(int size) {
            return new BodyTempGraphLog[size];
        }
    };
}
