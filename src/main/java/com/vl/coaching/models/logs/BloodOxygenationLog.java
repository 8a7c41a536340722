/*
 * Holds one oxygen reading, a whole-number percentage plus an int type, on top of the BaseLog id,
 * date and notes. Its parcel layout is the base fields followed by percents and then type.
 * StartDate is parsed with the weekday-and-12-hour pattern.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class BloodOxygenationLog extends BaseLog {

    @SerializedName("Percents")
    @Expose
    private int percents;

    /**
     * A plain int. Nothing here limits it to particular values.
     */
    @SerializedName("Type")
    @Expose
    private int type;

    public BloodOxygenationLog() {
    }

    public int getPercents() {
        return percents;
    }

    public void setPercents(int percents) {
        this.percents = percents;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        // Replaces the base ISO pattern, so BaseLog parsing and sorting use this format for the
        // log.
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The protected constructor below reads the base fields, then percents, then type. Any
        // change to the order must be made on both sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.percents);
        dest.writeInt(this.type);
    }

    /**
     * Reached through CREATOR, and also available to subclasses.
     */
    protected BloodOxygenationLog(@NonNull final Parcel in) {
        super(in);
        this.percents = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BloodOxygenationLog> CREATOR = new Parcelable.Creator<BloodOxygenationLog>() {
        @Override
        public BloodOxygenationLog createFromParcel(@NonNull Parcel source) {
            return new BloodOxygenationLog(source);
        }

        @Override
        public BloodOxygenationLog[] newArray(int size) {
            return new BloodOxygenationLog[size];
        }
    };
}
