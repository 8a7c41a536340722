/*
 * Models a Gson-parsed tracker reply: the inherited Response fields plus an "Item" object. That
 * object splits medications into "MedicationTrackerList" and "MedicationAsNeededList". Both lists
 * hold the same MedicationTrackerBean shape, which also has an IsAsNeededTrackedType flag of its
 * own. Each entry additionally carries an isChecked flag that has no JSON key annotation and is
 * used only through its accessors.
 */
package com.vl.coaching.tracker.medication;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackerBean extends Response implements Serializable {

    private static final long serialVersionUID = -5525691023147313361L;

    /**
     * This is null when the reply lacks "Item". Likewise, each inner list is null rather than
     * empty when its key is absent.
     */
    @SerializedName("Item")
    public ItemBean item;

    @Override
    public String toString() {
        return "TrackerBean [item=" + item + "]";
    }

    /**
     * This class also extends Response, so the Response fields can be read from the nested object
     * as well.
     */
    public class ItemBean extends Response implements Serializable {
        private static final long serialVersionUID = -8451496461107328458L;

        @SerializedName("MedicationTrackerList")
        public ArrayList<MedicationTrackerBean> medicationTrackerList;

        @SerializedName("MedicationAsNeededList")
        public ArrayList<MedicationTrackerBean> medicationAsNeededList;

        @Override
        public String toString() {
            return "ItemBean [medicationTrackerList=" + medicationTrackerList + ", medicationAsNeededList="
                    + medicationAsNeededList + "]";
        }

    }

    public class MedicationTrackerBean implements Serializable {
        private static final long serialVersionUID = 1640675934746942432L;

        @SerializedName("Medication")
        public String Medication;

        @SerializedName("Quantity")
        public float Quantity;

        @SerializedName("CampaignID")
        public int CampaignID;

        /**
         * IsReported is a boolean, while ReportedYN below holds a related state as an int. Both
         * are filled straight from the server, and this class does not keep them in step.
         */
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

        /**
         * Here the JSON key itself is "FrequencyLUT". The cabinet and edit beans read the same
         * kind of value from "Frequency".
         */
        @SerializedName("FrequencyLUT")
        public int FrequencyLUT;

        @SerializedName("IsNew")
        public boolean IsNew;

        @SerializedName("IsChanged")
        public boolean IsChanged;

        @SerializedName("Notes")
        public String Notes;

        //0 mean not 1 mean yes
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

        /**
         * This selection flag has no SerializedName. It is set and read only through the accessors
         * below, and toString prints it first.
         */
        private boolean isChecked;


        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        @Override
        public String toString() {
            return "MedicationTrackerBean [isChecked=" + isChecked + ", Medication=" + Medication + ", Quantity="
                    + Quantity + ", CampaignID=" + CampaignID + ", IsReported=" + IsReported + ", ReportDate="
                    + ReportDate + ", StartDate=" + StartDate + ", IntakeTime=" + IntakeTime + ", FormLUT=" + FormLUT
                    + ", ClassName=" + ClassName + ", FrequencyLUT=" + FrequencyLUT + ", IsNew=" + IsNew
                    + ", IsChanged=" + IsChanged + ", ReportedYN=" + ReportedYN + ", SMSRefillID=" + SMSRefillID
                    + ", InsertDate=" + InsertDate + ", IsAsNeededTrackedType=" + IsAsNeededTrackedType
                    + ", NeedUserApprove=" + NeedUserApprove + "]";
        }

    }

}
