/*
 * Gson-mapped appointment record with an ID and a start date and time kept as strings. It extends
 * BaseResponse and can travel between Android components as a Parcel. writeToParcel writes the
 * base fields, StartDate, AppointmentTime and AppointmentID in that order, and the Parcel
 * constructor reads them in the same order, so the two must change together.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.responses.BaseResponse;

public class UpcomingAppointment extends BaseResponse implements Parcelable {

    @SerializedName("AppointmentID") public Integer AppointmentID;
    @SerializedName("StartDate")     public String StartDate;
    @SerializedName("AppointmentTime") public String AppointmentTime;

    public UpcomingAppointment() {
    }

    @Override
    public String toString() {
        return "UpcomingAppointment{" +
                "AppointmentID=" + AppointmentID +
                ", StartDate='" + StartDate + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                '}';
    }

    /**
     * Used by CREATOR; the base class reads its own fields first so the stream stays aligned with
     * writeToParcel.
     */
    protected UpcomingAppointment(Parcel in) {
        super(in);
        this.StartDate = in.readString();
        this.AppointmentTime = in.readString();
        this.AppointmentID = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.StartDate);
        dest.writeString(this.AppointmentTime);
        // A null ID is written as 0, so after a round trip a missing ID reads back as 0 rather
        // than null.
        dest.writeInt(this.AppointmentID == null ? 0 : this.AppointmentID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpcomingAppointment> CREATOR = new Parcelable.Creator<UpcomingAppointment>() {
        @Override
        public UpcomingAppointment createFromParcel(Parcel source) {
            return new UpcomingAppointment(source);
        }

        @Override
        public UpcomingAppointment[] newArray(int size) {
            return new UpcomingAppointment[size];
        }
    };
}
