/*
 * Medication entry that Gson maps from JSON and that Android passes between screens as a
 * Parcelable. Several Java names differ from their JSON keys; for example, DosageLUT reads
 * "Dosage" and FormLUT reads "Form", so a search by key must go through the annotations.
 * writeToParcel and the Parcel constructor move all 26 fields in one fixed order, and toString
 * prints every field.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Medication implements Parcelable {

    @SerializedName("Medication")
    public String Medication;
    @SerializedName("Quantity")
    public float Quantity;
    @SerializedName("Strength")
    public float Strength;
    /**
     * Filled from the "Dosage" key, not "DosageLUT", whereas FrequencyLUT uses its own name as its
     * key.
     */
    @SerializedName("Dosage")
    public int DosageLUT;
    @SerializedName("Notes")
    public String Notes;
    @SerializedName("CampaignID")
    public int CampaignID;
    @SerializedName("IsReported")
    public boolean IsReported;
    @SerializedName("ReportDate")
    public String ReportDate;
    @SerializedName("StartDate")
    public String StartDate;
    @SerializedName("IntakeTime")
    public String IntakeTime;
    @SerializedName("Form")
    public int FormLUT;
    @SerializedName("ClassName")
    public String ClassName;
    @SerializedName("FrequencyLUT")
    public int FrequencyLUT;
    @SerializedName("IsNew")
    public boolean IsNew;
    @SerializedName("IsChanged")
    public boolean IsChanged;
    /**
     * ReportedYN is an int kept alongside the boolean IsReported. Both are parcelled separately,
     * and neither is derived from the other in this class.
     */
    @SerializedName("ReportedYN")
    public int ReportedYN;
    @SerializedName("SMSRefillID")
    public int SMSRefillID;
    @SerializedName("InsertDate")
    public String InsertDate;
    @SerializedName("IsAsNeededTrackedType")
    public boolean IsAsNeededTrackedType;
    @SerializedName("NeedUserApprove")
    public boolean NeedUserApprove;
    public boolean IsAsNeeded;
    public String strengthDosageText;
    @SerializedName("ActualIntakeTime")
    public String ActualIntakeTime;
    public String IntakeTime12H;
    public String IntakeTimePeriod;
    @SerializedName("ActualQty")
    public float ActualQty;

    public Medication() {
    }

    protected Medication(Parcel in) {
        // Reads must follow writeToParcel exactly. A Parcel stores no field names, so a shifted or
        // missing read fills later fields with the wrong values instead of failing.
        Medication = in.readString();
        Quantity = in.readFloat();
        Strength = in.readFloat();
        DosageLUT = in.readInt();
        Notes = in.readString();
        CampaignID = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        IsReported = in.readByte() != 0;
        ReportDate = in.readString();
        StartDate = in.readString();
        IntakeTime = in.readString();
        FormLUT = in.readInt();
        ClassName = in.readString();
        FrequencyLUT = in.readInt();
        IsNew = in.readByte() != 0;
        IsChanged = in.readByte() != 0;
        ReportedYN = in.readInt();
        SMSRefillID = in.readInt();
        InsertDate = in.readString();
        IsAsNeededTrackedType = in.readByte() != 0;
        NeedUserApprove = in.readByte() != 0;
        IsAsNeeded = in.readByte() != 0;
        strengthDosageText = in.readString();
        ActualIntakeTime = in.readString();
        IntakeTime12H = in.readString();
        IntakeTimePeriod = in.readString();
        ActualQty = in.readFloat();
    }

    /**
     * To add a field, append its write at the end here and its read at the end of the Parcel
     * constructor so the two stay aligned; ActualQty, for example, is the last float in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Medication);
        dest.writeFloat(Quantity);
        dest.writeFloat(Strength);
        dest.writeInt(DosageLUT);
        dest.writeString(Notes);
        dest.writeInt(CampaignID);
        // true becomes byte 1 and false becomes byte 0, which matches the != 0 test on read.
        dest.writeByte((byte) (IsReported ? 1 : 0));
        dest.writeString(ReportDate);
        dest.writeString(StartDate);
        dest.writeString(IntakeTime);
        dest.writeInt(FormLUT);
        dest.writeString(ClassName);
        dest.writeInt(FrequencyLUT);
        dest.writeByte((byte) (IsNew ? 1 : 0));
        dest.writeByte((byte) (IsChanged ? 1 : 0));
        dest.writeInt(ReportedYN);
        dest.writeInt(SMSRefillID);
        dest.writeString(InsertDate);
        dest.writeByte((byte) (IsAsNeededTrackedType ? 1 : 0));
        dest.writeByte((byte) (NeedUserApprove ? 1 : 0));
        dest.writeByte((byte) (IsAsNeeded ? 1 : 0));
        dest.writeString(strengthDosageText);
        dest.writeString(ActualIntakeTime);
        dest.writeString(IntakeTime12H);
        dest.writeString(IntakeTimePeriod);
        dest.writeFloat(ActualQty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Medication objects from a Parcel;
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

    @Override
    public String toString() {
        // String fields appear in single quotes, so a null Notes prints as Notes='null'.
        return "Medication{" +
                "Medication='" + Medication + '\'' +
                ", Quantity=" + Quantity +
                ", Strength=" + Strength +
                ", DosageLUT=" + DosageLUT +
                ", Notes='" + Notes + '\'' +
                ", CampaignID=" + CampaignID +
                ", IsReported=" + IsReported +
                ", ReportDate='" + ReportDate + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", IntakeTime='" + IntakeTime + '\'' +
                ", FormLUT=" + FormLUT +
                ", ClassName='" + ClassName + '\'' +
                ", FrequencyLUT=" + FrequencyLUT +
                ", IsNew=" + IsNew +
                ", IsChanged=" + IsChanged +
                ", ReportedYN=" + ReportedYN +
                ", SMSRefillID=" + SMSRefillID +
                ", InsertDate='" + InsertDate + '\'' +
                ", IsAsNeededTrackedType=" + IsAsNeededTrackedType +
                ", NeedUserApprove=" + NeedUserApprove +
                ", IsAsNeeded=" + IsAsNeeded +
                ", strengthDosageText='" + strengthDosageText + '\'' +
                ", ActualIntakeTime='" + ActualIntakeTime + '\'' +
                ", IntakeTime12H='" + IntakeTime12H + '\'' +
                ", IntakeTimePeriod='" + IntakeTimePeriod + '\'' +
                ", ActualQty='" + ActualQty + '\'' +
                '}';
    }
}
