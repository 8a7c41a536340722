/*
 * Medication record that extends BaseResponse, so Gson can read it from a server reply, and that
 * Android passes between components as a Parcelable. It carries up to three times, start and end
 * dates, a day list and reminder settings. The parcel holds only the 23 fields declared in this
 * class, in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.responses.BaseResponse;

public class MedicationInfo extends BaseResponse implements Parcelable {
    /**
     * Several fields use a JSON key that differs from their Java name. This one reads
     * "RefillReminder", Route reads "RouteText", DayLUTList reads "DayList", and the two refill
     * reminder fields read "RefillReminderDate" and "RefillReminderTime".
     */
    @SerializedName("RefillReminder")
    public boolean SMSRefillReminderYN;

    @SerializedName("SaveType")
    public int SaveType;
    @SerializedName("CampaignID")
    public int CampaignID;
    @SerializedName("Quantity")
    public float Quantity;
    @SerializedName("Strength")
    public float Strength;
    @SerializedName("Frequency")
    public int Frequency;
    @SerializedName("RouteText")
    public String Route;
    @SerializedName("SMSRefillID")
    public int SMSRefillID;
    @SerializedName("Medication")
    public String Medication;//name of medication
    @SerializedName("Form")
    public int FormLUT;
    @SerializedName("Dosage")
    public int DosageLUT;
    @SerializedName("StartDate")
    public String StartDate;
    @SerializedName("EndDate")
    public String EndDate;
    @SerializedName("DayList")
    public String DayLUTList;
    /**
     * Time1 to Time3 are three separate string slots, not a list, so a fourth time has no field.
     */
    @SerializedName("Time1")
    public String Time1;
    @SerializedName("Time2")
    public String Time2;
    @SerializedName("Time3")
    public String Time3;
    @SerializedName("Notes")
    public String Notes;
    @SerializedName("SMSReminderYN")
    public boolean SMSReminderYN;
    @SerializedName("RefillReminderDate")
    public String SMSRefillReminderDate;
    @SerializedName("RefillReminderTime")
    public String SMSRefillReminderTime;
    @SerializedName("DosageText")
    public String DosageText;
    @SerializedName("FormCodeText")
    public String FormCodeText;

    public MedicationInfo() {
    }

    protected MedicationInfo(Parcel in) {
        // Starts with a boolean byte because writeToParcel writes SMSRefillReminderYN first. Reads
        // must match the write order field for field, since a Parcel keeps no field names.
        SMSRefillReminderYN = in.readByte() != 0;
        SaveType = in.readInt();
        CampaignID = in.readInt();
        Quantity = in.readFloat();
        Strength = in.readFloat();
        Frequency = in.readInt();
        Route = in.readString();
        SMSRefillID = in.readInt();
        Medication = in.readString();
        FormLUT = in.readInt();
        DosageLUT = in.readInt();
        StartDate = in.readString();
        EndDate = in.readString();
        DayLUTList = in.readString();
        Time1 = in.readString();
        Time2 = in.readString();
        Time3 = in.readString();
        Notes = in.readString();
        // Any non-zero byte counts as true, and writeToParcel writes only 1 or 0.
        SMSReminderYN = in.readByte() != 0;
        SMSRefillReminderDate = in.readString();
        SMSRefillReminderTime = in.readString();
        DosageText = in.readString();
        FormCodeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Append new fields at the end here and in the Parcel constructor. Inserting one in the
        // middle shifts every later read; for example, an extra int before Route would make Route
        // read the wrong bytes.
        dest.writeByte((byte) (SMSRefillReminderYN ? 1 : 0));
        dest.writeInt(SaveType);
        dest.writeInt(CampaignID);
        dest.writeFloat(Quantity);
        dest.writeFloat(Strength);
        dest.writeInt(Frequency);
        dest.writeString(Route);
        dest.writeInt(SMSRefillID);
        dest.writeString(Medication);
        dest.writeInt(FormLUT);
        dest.writeInt(DosageLUT);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeString(DayLUTList);
        dest.writeString(Time1);
        dest.writeString(Time2);
        dest.writeString(Time3);
        dest.writeString(Notes);
        dest.writeByte((byte) (SMSReminderYN ? 1 : 0));
        dest.writeString(SMSRefillReminderDate);
        dest.writeString(SMSRefillReminderTime);
        dest.writeString(DosageText);
        dest.writeString(FormCodeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedicationInfo> CREATOR = new Creator<MedicationInfo>() {
        @Override
        public MedicationInfo createFromParcel(Parcel in) {
            return new MedicationInfo(in);
        }

        @Override
        public MedicationInfo[] newArray(int size) {
            return new MedicationInfo[size];
        }
    };
}
