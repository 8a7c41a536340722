/*
 * Holds one BG reading received as JSON through Gson and carries it through a Parcel by extending
 * the BaseLog layout. The parcel constructor and writeToParcel keep the same order: base fields
 * first, then four ints. The class also replaces the base date pattern, so parsing and sorting
 * through BaseLog use a weekday-and-12-hour format.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class BGLog extends BaseLog {

    @Expose
    @SerializedName("LogBGID")
    public int logID;

    @Expose
    @SerializedName("BGValue")
    public int BGValue;

    @Expose
    @SerializedName("Event")
    public int event;

    @Expose
    @SerializedName("LogSourceLUT")
    public int source;

    public int type = 1;

    public BGLog() { }

    /**
     * Private, so a parcel reaches this only through CREATOR. super(in) consumes LogID, StartDate
     * and notes before the four ints here are read.
     */
    private BGLog(@NonNull final Parcel in) {
        super(in);
        logID = in.readInt();
        BGValue = in.readInt();
        event = in.readInt();
        source = in.readInt();
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        // Overrides the ISO-style base pattern, so getDateObject and compareTo in BaseLog parse
        // StartDate text such as a weekday, a two-digit-year date and an AM/PM time.
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(logID);
        dest.writeInt(BGValue);
        dest.writeInt(event);
        dest.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // getDate returns the raw StartDate string as received, not a parsed Date.
        return "LogBGID = " + logID +
                " , BGValue = " + BGValue +
                " Event = " + event +
                " , LogSourceLUT = " + source +
                ", StartDate = " + getDate();
    }

    public static final Parcelable.Creator<BGLog> CREATOR = new Parcelable.Creator<BGLog>() {
        @Override
        public BGLog createFromParcel(@NonNull Parcel in) {
            return new BGLog(in);
        }

        @Override
        public BGLog[] newArray(int size) {
            return new BGLog[size];
        }
    };
}
