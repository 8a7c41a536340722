package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The settings of the app.
 */
public class AppSettings implements Serializable {

    private static final long serialVersionUID = -4361363653510858033L;

    // Tracker needs (list of LUTIDs)
    @SerializedName("EnabledTrackersLUTS")
    @Expose
    private String EnabledTrackersLUTS;

    // Tasks needed (list of LUTIDs)
    @SerializedName("EnabledTasksLUTS")
    @Expose
    private String EnabledTasksLUTS;

    /**
     * Boxed, so it stays null when the key is absent. isDisabledNotesTrackers then returns null,
     * and unboxing it throws NullPointerException.
     */
    @SerializedName("DisabledNotesTrackers")
    @Expose
    private Boolean DisabledNotesTrackers;

    /**
     * Primitive, so an absent key leaves 0.
     */
    @SerializedName("SessionTimeOut")
    @Expose
    private int SessionTimeOut;

    // List of background Trackers needs
    @SerializedName("BGSyncTypesAndroid")
    @Expose
    private String BGSyncTypesAndroid;

    //Get if allow video  feature patient
    @SerializedName("IsQuickBloxVideoEnabled")
    @Expose
    private boolean AllowVideoPatient;

    //Get if allow audio  feature patient
    @SerializedName("IsQuickBloxAudioEnabled")
    @Expose
    private boolean AllowAudioPatient;

    /**
     * JSON key "IsQuickBloxEnabled". The getter and setter drop the "Is" prefix.
     */
    @SerializedName("IsQuickBloxEnabled")
    @Expose
    private boolean IsQuickBloxEnabled;

    /**
     * 0 when the key is absent.
     */
    @SerializedName("QBChatBotId")
    @Expose
    private int QBChatBotId;

    /** The coach's message color code. */
    @SerializedName("QBCoachMessageColorCode")
    @Expose
    private String QBCoachMessageColorCode;

    /** The coach's text message color code. */
    @SerializedName("QBCoachTextMessageColorCode")
    @Expose
    private String QBCoachTextMessageColorCode;

    /** The patient's message color code. */
    @SerializedName("QBPatientMessageColorCode")
    @Expose
    private String QBPatientMessageColorCode;

    /** The patient's text message color code. */
    @SerializedName("QBPatientTextMessageColorCode")
    @Expose
    private String QBPatientTextMessageColorCode;

    /** The system's message color code. */
    @SerializedName("QBSysMessageColorCode")
    @Expose
    private String QBSysMessageColorCode;

    /** The system's text message color code. */
    @SerializedName("QBSysTextMessageColorCode")
    @Expose
    private String QBSysTextMessageColorCode;

    /**
     * Display the messaging system in the app.
     */
    @SerializedName("ShowDiscussionWall")
    @Expose
    private boolean ShowDiscussionWall;

    /**
     * Open messaging system on start.
     */
    @SerializedName("OpenChatOnFirstLogin")
    @Expose
    private boolean openChatOnFirstLogin;

    /**
     * Timeout in seconds for opening the messaging system.
     */
    @SerializedName("OpenChatTimeoutSeconds")
    @Expose
    private int openChatTimeoutSeconds;

    /**
     * A flag indicating whether to allow media library access.
     */
    @SerializedName("AllowMediaLibrary")
    @Expose
    private boolean AllowMediaLibrary;

    /**
     * A flag indicating whether to allow the brand page.
     */
    @SerializedName("AllowBrandPage")
    @Expose
    private boolean AllowBrandPage;

    /**
     * The brand page details.
     */
    @SerializedName("BrandPageDetails")
    @Expose
    private BrandPageDetails brandPageDetails;

    /*
     * The HumanAPIClientID used for uploading data to HumanAPI.
     */
    @SerializedName("HumanAPIClientID")
    @Expose
    private String HumanAPIClientID;

    /**
     * The unit system to use for the tracker values.
     */
    @SerializedName("UnitSystemType")
    @Expose
    private int UnitSystemType;


    public String getEnabledTasksLUTS() {
        return EnabledTasksLUTS;
    }

    public void setEnabledTasksLUTS(String enabledTasksLUTS) {
        this.EnabledTasksLUTS = enabledTasksLUTS;
    }

    public String getEnabledTrackersLUTS() {
        return EnabledTrackersLUTS;
    }

    public void setEnabledTrackersLUTS(String enabledTrackersLUTS) {
        this.EnabledTrackersLUTS = enabledTrackersLUTS;
    }

    /**
     * May return null; see the field.
     */
    public Boolean isDisabledNotesTrackers() {
        return DisabledNotesTrackers;
    }

    public int getSessionTimeOut() {
        return SessionTimeOut;
    }

    public void setSessionTimeOut(int sessionTimeOut) {
        SessionTimeOut = sessionTimeOut;
    }

    public String getBGSyncTypesAndroid() {
        return BGSyncTypesAndroid;
    }

    public void setBGSyncTypesAndroid(String bGSyncTypesAndroid) {
        BGSyncTypesAndroid = bGSyncTypesAndroid;
    }

    /**
     * Backed by the JSON key "IsQuickBloxVideoEnabled", not a key named after the getter.
     */
    public boolean isAllowVideoPatient() {
        return AllowVideoPatient;
    }

    public void setAllowVideoPatient(boolean allowVideoPatient) {
        this.AllowVideoPatient = allowVideoPatient;
    }

    /**
     * Backed by the JSON key "IsQuickBloxAudioEnabled".
     */
    public boolean isAllowAudioPatient() {
        return AllowAudioPatient;
    }

    public void setAllowAudioPatient(boolean allowAudioPatient) {
        this.AllowAudioPatient = allowAudioPatient;
    }

    public boolean isQuickBloxEnabled() {
        return IsQuickBloxEnabled;
    }

    public void setQuickBloxEnabled(boolean IsQuickBloxEnabled) {
        this.IsQuickBloxEnabled = IsQuickBloxEnabled;
    }

    /**
     * Colour codes are returned exactly as received, unparsed, and are null when absent.
     */
    public String getQBSysMessageColorCode() {
        return QBSysMessageColorCode;
    }

    public boolean isShowDiscussionWall() {
        return ShowDiscussionWall;
    }

    public void setShowDiscussionWall(boolean showDiscussionWall) {
        ShowDiscussionWall = showDiscussionWall;
    }

    public void setQBSysMessageColorCode(String qBSysMessageColorCode) {
        QBSysMessageColorCode = qBSysMessageColorCode;
    }

    public String getQBCoachMessageColorCode() {
        return QBCoachMessageColorCode;
    }

    public void setQBCoachMessageColorCode(String qBCoachMessageColorCode) {
        QBCoachMessageColorCode = qBCoachMessageColorCode;
    }

    public String getQBPatientMessageColorCode() {
        return QBPatientMessageColorCode;
    }

    public void setQBPatientMessageColorCode(String qBPatientMessageColorCode) {
        QBPatientMessageColorCode = qBPatientMessageColorCode;
    }

    public String getQBSysTextMessageColorCode() {
        return QBSysTextMessageColorCode;
    }

    public String getQBCoachTextMessageColorCode() {
        return QBCoachTextMessageColorCode;
    }

    public String getQBPatientTextMessageColorCode() {
        return QBPatientTextMessageColorCode;
    }

    public int getQBChatBotId() {
        return QBChatBotId;
    }

    /**
     * Backed by the JSON key "OpenChatOnFirstLogin"; false when absent.
     */
    public boolean shouldOpenChatOnFirstLogin() {
        return openChatOnFirstLogin;
    }

    /**
     * In seconds; 0 when the key is absent.
     */
    public int getOpenChatTimeoutSeconds() {
        return openChatTimeoutSeconds;
    }

    public void setQBChatBotId(int qBChatBotId) {
        QBChatBotId = qBChatBotId;
    }

    /**
     * This controls whether the user can download media library documents.
     *
     * @return A value indicating whether the user can download media library documents.
     */
    public boolean isAllowMediaLibrary() {
        return AllowMediaLibrary;
    }

    /**
     * This flag controls whether the brand page is shown.
     *
     * @return A value to indicate whether the brand page is allowed.
     */
    public boolean isAllowBrandPage() {
        return AllowBrandPage;
    }

    /**
     * This gets the brand page details.
     *
     * @return The brandPageDetails
     */
    public BrandPageDetails getBrandPageDetails() {
        // Null when the key is absent, whatever the value of AllowBrandPage.
        return brandPageDetails;
    }

    /**
     * Gets the HumanAPI Client ID for uploading sensor data.
     *
     * @return The HumanAPI Client ID to use for uploading sensor data.
     */
    public String getHumanAPIClientID() {
        return HumanAPIClientID;
    }

    /**
     * Raw integer from the JSON; 0 when absent.
     */
    public int getUnitSystemType() {
        return UnitSystemType;
    }
}
