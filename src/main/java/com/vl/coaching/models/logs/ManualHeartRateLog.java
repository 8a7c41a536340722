/*
 * Models a manually entered heart-rate log: the BaseLog fields plus an int heart rate and an int
 * type, filled by Gson from "HeartRate" and "Type". The Parcelable code moves it between
 * components. writeToParcel and the Parcel constructor must keep one order: base fields first,
 * then heartRate, then type. Swapping either side alone would hand later reads the wrong values.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class ManualHeartRateLog extends BaseLog {

    @SerializedName("HeartRate")
    @Expose
    private int heartRate;

    @SerializedName("Type")
    @Expose
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ManualHeartRateLog() {
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Overrides BaseLog's format with a pattern obtained from DateUtils.getFormatter. The pattern
     * has a short day name, MM/dd/yy, and a 12-hour time with an AM/PM marker.
     */
    @Override
    public SimpleDateFormat getOriginalFormat() {
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.heartRate);
        dest.writeInt(this.type);
    }

    protected ManualHeartRateLog(Parcel in) {
        super(in);
        this.heartRate = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ManualHeartRateLog> CREATOR = new Parcelable.Creator<ManualHeartRateLog>() {
        @Override
        public ManualHeartRateLog createFromParcel(Parcel source) {
            return new ManualHeartRateLog(source);
        }

        @Override
        public ManualHeartRateLog[] newArray(int size) {
            return new ManualHeartRateLog[size];
        }
    };
}
