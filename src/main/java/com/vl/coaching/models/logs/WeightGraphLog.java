/*
 * Supplies one weight point for a graph: Gson fills "StartDate" and a float "Weight". The
 * BaseGraphLog overrides return these as the chart value and a parsed Date. Its parcel holds
 * startDate then weight, read back in that order.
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

public class WeightGraphLog extends BaseGraphLog {
    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("Weight")
    @Expose
    private float weight;

    public WeightGraphLog() {
    }


    /**
     * Shared by every object, with the same pattern as the other graph logs: year-month-day, a
     * literal T, then 24-hour time to seconds. Parsing uses Locale.ENGLISH.
     */
    private static SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    @Override
    public float getEntryGenericValue() {
        return weight;
    }

    /**
     * Prints the stack trace and returns null when startDate fails to parse against
     * originalFormat.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeFloat(this.weight);
    }

    protected WeightGraphLog(Parcel in) {
        this.startDate = in.readString();
        this.weight = in.readFloat();
    }

    public static final Parcelable.Creator<WeightGraphLog> CREATOR = new Parcelable.Creator<WeightGraphLog>() {
        @Override
        public WeightGraphLog createFromParcel(Parcel source) {
            return new WeightGraphLog(source);
        }

        @Override
        public WeightGraphLog[] newArray(int size) {
            return new WeightGraphLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
