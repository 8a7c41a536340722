/*
 * Holds the patient's current plan and phase, the phase's task list and several optional settings
 * blocks, filled by Gson through the @SerializedName keys. The object can be passed between
 * Android components as a Parcelable. writeToParcel writes the base fields first and then each
 * field of this class in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The two call-permission flags are nullable and are read through
 * accessors that turn a missing value into false.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.AboutInfo;
import com.vl.coaching.models.Congratulation;
import com.vl.coaching.models.FirstLoginSettings;
import com.vl.coaching.models.FitbitSettings;
import com.vl.coaching.models.Task;

import java.util.ArrayList;

public class PatientPlanResponse extends BaseResponse implements Parcelable {

    @SerializedName("PhaseID")
    public int PhaseID;

    @SerializedName("UserProgramStatus")
    public int UserProgramStatus;

    @SerializedName("IsUserOnHold")
    public boolean IsUserOnHold;

    /**
     * JSON key "CommunityID" fills this lower-camel field, so the Java name can change freely but
     * the key string must match what the server sends.
     */
    @SerializedName("CommunityID")
    public int communityID;

    @SerializedName("PlanStartDateString")
    public String PlanStartDateString;

    @SerializedName("OriginalPhaseID")
    public int OriginalPhaseID;

    @SerializedName("PlanID")
    public int PlanID;

    @SerializedName("PhaseName")
    public String PhaseName;

    @SerializedName("PhaseMotto")
    public String PhaseMotto;

    @SerializedName("PhaseTypeLUT")
    public int PhaseTypeLUT;

    @SerializedName("Duration")
    public int Duration;

    @SerializedName("PhaseOrder")
    public int PhaseOrder;

    @SerializedName("CurrentPhase")
    public boolean CurrentPhase;

    @SerializedName("TotalNumberOfPhases")
    public int TotalNumberOfPhases;

    @SerializedName("MyProperty")
    public int MyProperty;

    @SerializedName("PhaseTasks")
    public ArrayList<Task> PhaseTasks;

    @Expose
    @SerializedName("ShowNewPhasePopup")
    public boolean ShowNewPhasePopup;

    /**
     * The field has the same name as its type; in Congratulation.class in the Parcel constructor,
     * the class literal still names the type, not this field.
     */
    @Expose
    @SerializedName("Congratulation")
    public Congratulation Congratulation;

    @SerializedName("GroupID")
    public int GroupID;

    /**
     * JSON key "FirstLoginTask" fills firstLoginSettings.
     */
    @Expose
    @SerializedName("FirstLoginTask")
    public FirstLoginSettings firstLoginSettings;

    public PatientPlanResponse() {
    }

    @Override
    public String toString() {
        return "TasksResponse{" +
                "PhaseID=" + PhaseID +
                ", PlanStartDateString='" + PlanStartDateString + '\'' +
                ", OriginalPhaseID=" + OriginalPhaseID +
                ", PlanID=" + PlanID +
                ", PhaseName='" + PhaseName + '\'' +
                ", PhaseMotto='" + PhaseMotto + '\'' +
                ", PhaseTypeLUT=" + PhaseTypeLUT +
                ", Duration=" + Duration +
                ", PhaseOrder=" + PhaseOrder +
                ", CurrentPhase=" + CurrentPhase +
                ", TotalNumberOfPhases=" + TotalNumberOfPhases +
                ", MyProperty=" + MyProperty +
                ", PhaseTasks=" + PhaseTasks +
                '}';
    }

    /**
     * Parcelled with writeSerializable, so FitbitSettings has to be Serializable; the same holds
     * for AboutInfo below.
     */
    @SerializedName("Fitbit")
    public FitbitSettings fitbitSettings;

    @Expose
    @SerializedName("AppAboutInfo")
    public AboutInfo aboutInfo;

    /**
     * Boxed Boolean, so an absent JSON key leaves null rather than false.
     */
    @Expose
    @SerializedName("AllowAudioCalls")
    public Boolean AllowAudioCalls;

    @Expose
    @SerializedName("AllowVideoCalls")
    public Boolean AllowVideoCalls;

    /**
     * Boolean.TRUE.equals avoids unboxing null: null gives false, FALSE gives false, TRUE gives
     * true.
     */
    public boolean isAllowAudioCalls() {
        return Boolean.TRUE.equals(AllowAudioCalls);
    }

    /**
     * The argument is autoboxed, so after a call to this setter the field is no longer null.
     */
    public void setAllowAudioCalls(boolean allowAudioCalls) {
        AllowAudioCalls = allowAudioCalls;
    }

    public boolean isAllowVideoCalls() {
        return Boolean.TRUE.equals(AllowVideoCalls);
    }

    public void setAllowVideoCalls(boolean allowVideoCalls) {
        AllowVideoCalls = allowVideoCalls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the super(in) call that opens the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.PhaseID);
        dest.writeInt(this.UserProgramStatus);
        // Booleans are stored as one byte, 1 or 0, and decoded with != 0.
        dest.writeByte(this.IsUserOnHold ? (byte) 1 : (byte) 0);
        dest.writeInt(this.communityID);
        dest.writeString(this.PlanStartDateString);
        dest.writeInt(this.OriginalPhaseID);
        dest.writeInt(this.PlanID);
        dest.writeString(this.PhaseName);
        dest.writeString(this.PhaseMotto);
        dest.writeInt(this.PhaseTypeLUT);
        dest.writeInt(this.Duration);
        dest.writeInt(this.PhaseOrder);
        dest.writeByte(this.CurrentPhase ? (byte) 1 : (byte) 0);
        dest.writeInt(this.TotalNumberOfPhases);
        dest.writeInt(this.MyProperty);
        // A null list is written as a -1 count, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.PhaseTasks);
        dest.writeByte(this.ShowNewPhasePopup ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.Congratulation, flags);
        dest.writeInt(this.GroupID);
        dest.writeParcelable(this.firstLoginSettings, flags);
        // writeValue tags the value's type, so a null flag stays null instead of becoming false.
        dest.writeValue(this.AllowAudioCalls);
        dest.writeValue(this.AllowVideoCalls);
        dest.writeSerializable(this.fitbitSettings);
        dest.writeSerializable(this.aboutInfo);
    }

    /**
     * Reads every field in exactly the order writeToParcel wrote it. Changing the order on one
     * side only shifts all later reads; for example, swapping the PhaseID and UserProgramStatus
     * reads exchanges their values without any error.
     */
    protected PatientPlanResponse(Parcel in) {
        super(in);
        this.PhaseID = in.readInt();
        this.UserProgramStatus = in.readInt();
        this.IsUserOnHold = in.readByte() != 0;
        this.communityID = in.readInt();
        this.PlanStartDateString = in.readString();
        this.OriginalPhaseID = in.readInt();
        this.PlanID = in.readInt();
        this.PhaseName = in.readString();
        this.PhaseMotto = in.readString();
        this.PhaseTypeLUT = in.readInt();
        this.Duration = in.readInt();
        this.PhaseOrder = in.readInt();
        this.CurrentPhase = in.readByte() != 0;
        this.TotalNumberOfPhases = in.readInt();
        this.MyProperty = in.readInt();
        this.PhaseTasks = in.createTypedArrayList(Task.CREATOR);
        this.ShowNewPhasePopup = in.readByte() != 0;
        this.Congratulation = in.readParcelable(Congratulation.class.getClassLoader());
        this.GroupID = in.readInt();
        this.firstLoginSettings = in.readParcelable(FirstLoginSettings.class.getClassLoader());
        this.AllowAudioCalls = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.AllowVideoCalls = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.fitbitSettings = (FitbitSettings) in.readSerializable();
        this.aboutInfo = (AboutInfo) in.readSerializable();
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<PatientPlanResponse> CREATOR = new Parcelable.Creator<PatientPlanResponse>() {
        @Override
        public PatientPlanResponse createFromParcel(Parcel source) {
            return new PatientPlanResponse(source);
        }

        @Override
        public PatientPlanResponse[] newArray(int size) {
            return new PatientPlanResponse[size];
        }
    };
}
