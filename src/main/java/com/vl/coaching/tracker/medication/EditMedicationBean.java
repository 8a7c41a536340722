/*
 * Models a Gson-parsed server reply that carries one medication record under "Item", next to the
 * inherited Response fields. EditMedication holds schedule, dose, route, reminder and display-text
 * values. Several of its keys match the ones TrackerEngine.saveMedicationJson writes: CampaignID,
 * Form, Dosage, Frequency, RouteText, DayList, StartDate, EndDate, Medication, Quantity, Strength,
 * Notes and Time1 to Time3.
 */
package com.vl.coaching.tracker.medication;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

import java.io.Serializable;

public class EditMedicationBean extends Response implements Serializable {
	
	private static final long serialVersionUID = -4626108977940305403L;

    /**
     * This stays null when the reply has no "Item" key.
     */
    @SerializedName("Item")
	public EditMedication Item;

	@Override
	public String toString() {
		return "EditMedicationBean [Item=" + Item + "]";
	}

	
	
	
	
	public class EditMedication implements Serializable{
		private static final long serialVersionUID = -5062277556715816814L;

        @SerializedName("CampaignID")
		public int CampaignID;
        @SerializedName("StartDate")
		public String StartDate;
        @SerializedName("EndDate")
		public String EndDate;
        @SerializedName("Form")
		public int FormLUT;
        @SerializedName("Quantity")
		public float Quantity;
        @SerializedName("Strength")
		public float Strength;

        /**
         * Several Java names differ from their JSON keys: Route reads "RouteText",
         * SMSRefillReminderYN reads "RefillReminder", DosageLUT reads "Dosage" and FormLUT reads
         * "Form". When renaming a field, keep the annotation as it is.
         */
        @SerializedName("RouteText")
		public String Route;
        @SerializedName("Medication")
		public String Medication;
        @SerializedName("SMSReminderYN")
		public boolean SMSReminderYN;
        @SerializedName("RefillReminder")
		public boolean SMSRefillReminderYN;
        /**
         * The refill reminder date and time arrive as two separate strings.
         */
        @SerializedName("RefillReminderDate")
		public String SMSRefillReminderDate;
        @SerializedName("RefillReminderTime")
		public String SMSRefillReminderTime;
        @SerializedName("Frequency")
		public int Frequency;
        @SerializedName("SMSRefillID")
		public int SMSRefillID;
        @SerializedName("DosageText")
		public String DosageText;
        @SerializedName("FormCodeText")
		public String FormCodeText;
        @SerializedName("Dosage")
		public int DosageLUT;
        @SerializedName("Time1")
		public String Time1;
        @SerializedName("Time2")
		public String Time2;
        @SerializedName("Time3")
		public String Time3;
        @SerializedName("Notes")
		public String Notes;
        @SerializedName("DayList")
		public String DayLUTList;
        @SerializedName("SaveType")
		public int SaveType;
		
		
		
		@Override
		public String toString() {
			// Notes is not included in this string.
			return "EditMedication [SMSRefillReminderYN=" + SMSRefillReminderYN
					+ ", SaveType=" + SaveType + ", CampaignID=" + CampaignID
					+ ", Quantity=" + Quantity + ", Strength=" + Strength
					+ ", Frequency=" + Frequency + ", Route=" + Route
					+ ", SMSRefillID=" + SMSRefillID + ", Medication="
					+ Medication + ", FormLUT=" + FormLUT + ", DosageLUT="
					+ DosageLUT + ", StartDate=" + StartDate + ", EndDate="
					+ EndDate + ", DayLUTList=" + DayLUTList + ", Time1="
					+ Time1 + ", Time2=" + Time2 + ", Time3=" + Time3
					+ ", SMSReminderYN=" + SMSReminderYN
					+ ", SMSRefillReminderDate=" + SMSRefillReminderDate
					+ ", SMSRefillReminderTime=" + SMSRefillReminderTime
					+ ", DosageText=" + DosageText + ", FormCodeText="
					+ FormCodeText + "]";
		}
		
		
	}
	
	
	
}
