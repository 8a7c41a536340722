/*
 * Models a body-measurement log on top of BaseLog, with five measurements held as strings under
 * the JSON keys "Arms", "Chest", "Waist", "Hips" and "Thighs". Gson fills them through the fields.
 * The Parcel constructor and writeToParcel copy the base fields first, then the five strings in
 * one fixed order. Dates use the same short-day, 12-hour pattern as the manual heart-rate log.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class MeasurementLog extends BaseLog implements Parcelable {
    /**
     * Values are kept as strings, so this class does no unit handling or number parsing. A
     * measurement absent from the JSON stays null.
     */
    @Expose
    @SerializedName("Arms")
    private String Arms;
    @Expose
    @SerializedName("Chest")
    private String Chest;
    @Expose
    @SerializedName("Waist")
    private String Waist;
    @Expose
    @SerializedName("Hips")
    private String Hips;
    @Expose
    @SerializedName("Thighs")
    private String Thighs;

    public MeasurementLog() {
    }

    public String getArms() {
        return Arms;
    }

    public void setArms(String arms) {
        Arms = arms;
    }

    public String getChest() {
        return Chest;
    }

    public void setChest(String chest) {
        Chest = chest;
    }

    public String getWaist() {
        return Waist;
    }

    public void setWaist(String waist) {
        Waist = waist;
    }

    public String getHips() {
        return Hips;
    }

    public void setHips(String hips) {
        Hips = hips;
    }

    public String getThighs() {
        return Thighs;
    }

    public void setThighs(String thighs) {
        Thighs = thighs;
    }

    /**
     * Private, so parcels reach it only through CREATOR. The reading order must match
     * writeToParcel: base fields, then Arms, Chest, Waist, Hips, Thighs.
     */
    private MeasurementLog(Parcel in) {
        super(in);
        this.Arms = in.readString();
        this.Chest = in.readString();
        this.Waist = in.readString();
        this.Hips = in.readString();
        this.Thighs = in.readString();
    }

    public static final Parcelable.Creator<MeasurementLog> CREATOR = new Parcelable.Creator<MeasurementLog>() {
        @Override
        public MeasurementLog createFromParcel(Parcel in) {
            return new MeasurementLog(in);
        }

        @Override
        public MeasurementLog[] newArray(int size) {
            return new MeasurementLog[size];
        }
    };

    /**
     * Parcel.writeString accepts null and readString returns it, so missing measurements
     * round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.Arms);
        dest.writeString(this.Chest);
        dest.writeString(this.Waist);
        dest.writeString(this.Hips);
        dest.writeString(this.Thighs);
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
