/*
 * Describes one medication entry received from the server as JSON and lets it travel in an Android
 * Parcel. It does not extend BaseResponse, so it has no status fields. The Parcel constructor
 * reads the twenty-one fields in exactly the order writeToParcel writes them, which is also their
 * declaration order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CabinetMedication implements Parcelable {


    @SerializedName("MedicalCabinetID")
    public int MedicalCabinetID;

    @SerializedName("Medication")
    public String Medication;

    @SerializedName("Alerts")
    public String Alerts;

    @SerializedName("Notes")
    public String Notes;

    @SerializedName("CampaignID")
    public int CampaignID;

    /**
     * The Java name FormLUT differs from the JSON key Form. The same holds for DayLUTList (key
     * DayList) and FrequencyLUT (key Frequency), so match server payloads by the key, not by the
     * field name.
     */
    @SerializedName("Form")
    public int FormLUT;

    @SerializedName("Quantity")
    public float Quantity;

    /**
     * The three intake times are kept as raw strings, and nothing in this class parses them.
     */
    @SerializedName("Time1")
    public String Time1;

    @SerializedName("Time2")
    public String Time2;

    @SerializedName("Time3")
    public String Time3;

    @SerializedName("DayList")
    public String DayLUTList;

    @SerializedName("Strength")
    public float Strength;

    @SerializedName("ReportDate")
    public String ReportDate;

    @SerializedName("StartDate")
    public String StartDate;

    @SerializedName("IntakeTime")
    public String IntakeTime;

    /**
     * Booleans go into the parcel as one byte each, 1 or 0, and any non-zero byte is read back as
     * true. This applies to SMSReminderYN, IsNew and IsChanged.
     */
    @SerializedName("SMSReminderYN")
    public boolean SMSReminderYN;

    @SerializedName("Frequency")
    public int FrequencyLUT;

    @SerializedName("SMSRefillID")
    public int SMSRefillID;

    @SerializedName("ClassName")
    public String ClassName;

    @SerializedName("IsNew")
    public boolean IsNew;

    @SerializedName("IsChanged")
    public boolean IsChanged;

    /**
     * Leaves every numeric field 0, every boolean false and every string null until Gson or the
     * caller fills them.
     */
    public CabinetMedication() {
    }

    /**
     * Parcel values carry no names and are read purely by position. A field that is added or moved
     * needs the matching change at the same position here and in writeToParcel.
     */
    private CabinetMedication(Parcel in) {
        MedicalCabinetID = in.readInt();
        Medication = in.readString();
        Alerts = in.readString();
        Notes = in.readString();
        CampaignID = in.readInt();
        FormLUT = in.readInt();
        Quantity = in.readFloat();
        Time1 = in.readString();
        Time2 = in.readString();
        Time3 = in.readString();
        DayLUTList = in.readString();
        Strength = in.readFloat();
        ReportDate = in.readString();
        StartDate = in.readString();
        IntakeTime = in.readString();
        SMSReminderYN = in.readByte() != 0;
        FrequencyLUT = in.readInt();
        SMSRefillID = in.readInt();
        ClassName = in.readString();
        IsNew = in.readByte() != 0;
        IsChanged = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MedicalCabinetID);
        dest.writeString(Medication);
        dest.writeString(Alerts);
        dest.writeString(Notes);
        dest.writeInt(CampaignID);
        dest.writeInt(FormLUT);
        dest.writeFloat(Quantity);
        dest.writeString(Time1);
        dest.writeString(Time2);
        dest.writeString(Time3);
        dest.writeString(DayLUTList);
        dest.writeFloat(Strength);
        dest.writeString(ReportDate);
        dest.writeString(StartDate);
        dest.writeString(IntakeTime);
        dest.writeByte((byte) (SMSReminderYN ? 1 : 0));
        dest.writeInt(FrequencyLUT);
        dest.writeInt(SMSRefillID);
        dest.writeString(ClassName);
        dest.writeByte((byte) (IsNew ? 1 : 0));
        dest.writeByte((byte) (IsChanged ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CabinetMedication> CREATOR = new Creator<CabinetMedication>() {
        @Override
        public CabinetMedication createFromParcel(Parcel in) {
            return new CabinetMedication(in);
        }

        @Override
        public CabinetMedication[] newArray(int size) {
            return new CabinetMedication[size];
        }
    };
}
