/*
 * Holds one weight entry read from JSON by Gson and storable in an Android Parcel, adding a weight
 * value and three source strings to BaseLog. Parceling is layered: the BaseLog part is written and
 * read first, then this class's four fields in a fixed order, so writeToParcel and the Parcel
 * constructor must change together.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class WeightLog extends BaseLog {
    @Expose
    @SerializedName("Weight")
    private float weight;
    @Expose
    @SerializedName("LogSource")
    private String logSource;
    @Expose
    @SerializedName("LogExternalSourceName")
    private String LogExternalSourceName;
    @Expose
    @SerializedName("LogExternalSourceNameForUser")
    private String LogExternalSourceNameForUser;


    /**
     * Timestamps of this log are parsed with this pattern: abbreviated weekday, two-digit month,
     * day and year, then the hour on a 12-hour clock, minutes and an AM/PM marker.
     */
    @Override
    public SimpleDateFormat getOriginalFormat() {
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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
        return LogExternalSourceNameForUser;
    }

    public void setLogExternalSourceNameForUser(String logExternalSourceNameForUser) {
        LogExternalSourceNameForUser = logExternalSourceNameForUser;
    }

    /**
     * The system name reported for the source is the external source name, not the logSource
     * field.
     */
    @Override
    public String getLogSourceSystemName() {
        return getLogExternalSourceName();
    }

    /*
  *
   * Parcelable interface methods
   *
   */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before
        // reading weight and the three strings in this same order.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.weight);
        dest.writeString(this.logSource);
        dest.writeString(this.LogExternalSourceName);
        dest.writeString(this.LogExternalSourceNameForUser);
    }

    public WeightLog() {
    }

    protected WeightLog(Parcel in) {
        super(in);
        this.weight = in.readFloat();
        this.logSource = in.readString();
        this.LogExternalSourceName = in.readString();
        this.LogExternalSourceNameForUser = in.readString();

    }

    /**
     * Rebuilds a WeightLog through the protected Parcel constructor; Android looks this factory up
     * by the field name CREATOR.
     */
    public static final Parcelable.Creator<WeightLog> CREATOR = new Parcelable.Creator<WeightLog>() {
        @Override
        public WeightLog createFromParcel(Parcel source) {
            return new WeightLog(source);
        }

        @Override
        public WeightLog[] newArray(int size) {
            return new WeightLog[size];
        }
    };


}
