/*
 * Models a single appointment read from JSON and carries it through an Android Parcel; every value
 * can be null because each field is a boxed type, a String or an Object. Because it extends
 * BaseResponse, each appointment parcels the status fields first. After those, the Parcel
 * constructor and writeToParcel share a fixed sequence of fourteen strings followed by nine tagged
 * values.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyAppointment extends BaseResponse implements Parcelable {

    /**
     * SerializedName gives the JSON key, and in this class each key equals its field name. Expose
     * matters only for Gson setups that exclude unannotated fields.
     */
    @Expose
    @SerializedName("AppointmentID")
    public Integer AppointmentID;

    @Expose
    @SerializedName("CoachID")
    public Integer CoachID;

    @Expose
    @SerializedName("UserID")
    public Integer UserID;

    @Expose
    @SerializedName("AppointmentsStartDate")
    public String AppointmentsStartDate;

    @Expose
    @SerializedName("ExternalConfirmationPageLink")
    public String ExternalConfirmationPageLink;

    @Expose
    @SerializedName("Appointment")
    public String Appointment;

    @Expose
    @SerializedName("StartDate")
    public String StartDate;

    @Expose
    @SerializedName("EndDate")
    public String EndDate;

    @Expose
    @SerializedName("AppointmentTime")
    public String AppointmentTime;

    @Expose
    @SerializedName("EndTime")
    public String EndTime;

    @Expose
    @SerializedName("Duration")
    public Integer Duration;

    @Expose
    @SerializedName("AppointmentFrequencyLUT")
    public Integer AppointmentFrequencyLUT;

    @Expose
    @SerializedName("Location")
    public String Location;

    @Expose
    @SerializedName("Note")
    public String Note;

    @Expose
    @SerializedName("DayLUTList")
    public Object DayLUTList;

    @Expose
    @SerializedName("PushNotificationYN")
    public Boolean PushNotificationYN;

    @Expose
    @SerializedName("ReportedYN")
    public Boolean ReportedYN;

    @Expose
    @SerializedName("ReportedDateTime")
    public String ReportedDateTime;

    @Expose
    @SerializedName("CoachPhotoID")
    public Integer CoachPhotoID;

    @Expose
    @SerializedName("InsertDate")
    public String InsertDate;

    @Expose
    @SerializedName("UpdateDate")
    public String UpdateDate;

    @Expose
    @SerializedName("CoachUserName")
    public String CoachUserName;

    @Expose
    @SerializedName("CoachAvatarURL")
    public String CoachAvatarURL;

    public DailyAppointment() {
    }

    /**
     * Reads the base fields, then the String fields and then the remaining fields in the sequence
     * writeToParcel uses. That sequence differs from the order in which the fields are declared,
     * so keep both methods aligned.
     */
    private DailyAppointment(Parcel in) {
        super(in);
        ReportedDateTime = in.readString();
        InsertDate = in.readString();
        UpdateDate = in.readString();
        AppointmentsStartDate = in.readString();
        ExternalConfirmationPageLink = in.readString();
        Appointment = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        AppointmentTime = in.readString();
        EndTime = in.readString();
        Location = in.readString();
        Note = in.readString();
        CoachUserName = in.readString();
        CoachAvatarURL = in.readString();
        // readValue takes a class loader so it can rebuild Parcelable or Serializable values. The
        // boxed numbers and booleans do not need it, but the Object in DayLUTList may.
        ClassLoader loader = DailyAppointment.class.getClassLoader();
        // Each cast assumes the value written at this position had that type. Because of the type
        // tag, a null written here comes back as null and the cast does not fail.
        AppointmentID = (Integer) in.readValue(loader);
        CoachID = (Integer) in.readValue(loader);
        UserID = (Integer) in.readValue(loader);
        Duration = (Integer) in.readValue(loader);
        AppointmentFrequencyLUT = (Integer) in.readValue(loader);
        DayLUTList = in.readValue(loader);
        PushNotificationYN = (Boolean) in.readValue(loader);
        ReportedYN = (Boolean) in.readValue(loader);
        CoachPhotoID = (Integer) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ReportedDateTime);
        dest.writeString(InsertDate);
        dest.writeString(UpdateDate);
        dest.writeString(AppointmentsStartDate);
        dest.writeString(ExternalConfirmationPageLink);
        dest.writeString(Appointment);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeString(AppointmentTime);
        dest.writeString(EndTime);
        dest.writeString(Location);
        dest.writeString(Note);
        dest.writeString(CoachUserName);
        dest.writeString(CoachAvatarURL);
        // writeValue is used instead of writeInt or writeByte because it writes a type tag first
        // and can therefore store null for these boxed fields.
        dest.writeValue(AppointmentID);
        dest.writeValue(CoachID);
        dest.writeValue(UserID);
        dest.writeValue(Duration);
        dest.writeValue(AppointmentFrequencyLUT);
        dest.writeValue(DayLUTList);
        dest.writeValue(PushNotificationYN);
        dest.writeValue(ReportedYN);
        dest.writeValue(CoachPhotoID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyAppointment> CREATOR = new Creator<DailyAppointment>() {
        @Override
        public DailyAppointment createFromParcel(Parcel in) {
            return new DailyAppointment(in);
        }

        @Override
        public DailyAppointment[] newArray(int size) {
            return new DailyAppointment[size];
        }
    };
}
