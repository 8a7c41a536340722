/*
 * Models a Gson-parsed server reply that lists cabinet medications. It has the inherited Response
 * fields plus a "List" array, and each element is a CabinetListBean with schedule, dose, reminder
 * and report data. Both classes are Serializable, so they can be passed whole. Their toString
 * methods print the field values.
 */
package com.vl.coaching.tracker.medication;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentCabinetBean extends Response implements Serializable {
	
	private static final long serialVersionUID = -5525691023147313361L;

    /**
     * Gson leaves fields without a matching key at their defaults, so this stays null when the
     * reply has no "List" key.
     */
    @SerializedName("List")
	public ArrayList<CabinetListBean> List;
	
	@Override
	public String toString() {
		return "CurrentCabinetBean [List=" + List + "]";
	}

	



	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * CurrentCabinetBean.
	 */
	public class CabinetListBean implements Serializable{
		private static final long serialVersionUID = 1640675934746942432L;

        @SerializedName("MedicalCabinetID")
		public int MedicalCabinetID;
        @SerializedName("Medication")
		public String Medication;
        @SerializedName("Alerts")
		public String Alerts;
        @SerializedName("CampaignID")
		public int CampaignID;
        /**
         * The JSON key "Form" lands in FormLUT, "DayList" in DayLUTList and "Frequency" in
         * FrequencyLUT. A Java field can be renamed freely, but its annotation string must keep
         * matching the server key.
         */
        @SerializedName("Form")
		public int FormLUT;
        @SerializedName("Quantity")
		public float Quantity;
        /**
         * Time1 to Time3 are kept as plain strings in whatever format the server sends.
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
        @SerializedName("Notes")
		public String Notes;
		
		
		/**
		 * Every field except Notes appears in this string.
		 */
		@Override
		public String toString() {
			return "CabinetListBean [MedicalCabinetID=" + MedicalCabinetID + ", Medication=" + Medication + ", Alerts=" + Alerts + ", CampaignID=" + CampaignID + ", FormLUT=" + FormLUT + ", Quantity=" + Quantity + ", Time1=" + Time1 + ", Time2=" + Time2 + ", Time3=" + Time3 + ", DayLUTList=" + DayLUTList + ", Strength=" + Strength + ", ReportDate=" + ReportDate + ", StartDate=" + StartDate + ", IntakeTime=" + IntakeTime + ", SMSReminderYN=" + SMSReminderYN + ", FrequencyLUT=" + FrequencyLUT + ", SMSRefillID=" + SMSRefillID + ", ClassName=" + ClassName + ", IsNew=" + IsNew + ", IsChanged=" + IsChanged + "]";
		}


		
	
	}

}
