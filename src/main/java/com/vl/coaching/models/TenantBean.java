/*
 * Holds per-tenant settings that Gson fills from a server JSON response and that Android passes
 * between components as a Parcelable. JSON keys map to fields through @SerializedName, and plain
 * getters and setters expose them. Two helpers join list fields into comma strings, and two
 * display-resource getters parse a raw JsonObject only when asked. The Parcel path is separate
 * from the JSON path: writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, after the BaseResponse part. Fields they skip, such as apiDomain, workHours,
 * MenuOrder or the display-resource JSON, come back from a parcel at their declared initial value
 * or Java default.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellator.core.models.ChatSettings;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.global.ContactAdminEmail;
import com.vl.coaching.models.login.LoginExternalLink;
import com.vl.coaching.models.responses.BaseResponse;
import com.vl.coaching.remote.resources.server.DisplayResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the BaseResponse fields. Their parcel data always comes ahead of this class's data,
 * because writeToParcel and the Parcel constructor both call the superclass first.
 */
public class TenantBean extends BaseResponse implements Parcelable {


    /**
     * A primitive flag whose key is missing from the JSON stays false. Gson builds the object
     * through the no-argument constructor and assigns only the keys it finds.
     */
    @Expose
    @SerializedName("AllowMobile")
    private boolean AllowMobile;
    //whether the phone number field is displayed
    @Expose
    @SerializedName("ShowPhoneNumber")
    private boolean isPhoneNumberVisible;
    @Expose
    @SerializedName("AllowLanguageSelection")
    private boolean AllowLanguageSelection;
    @Expose
    @SerializedName("APIDomain")
    private String apiDomain;
    @Expose
    @SerializedName("TypeRegistration")
    private int TypeRegistration;
    @Expose
    @SerializedName("LoginType")
    private int LoginType;
    @Expose
    @SerializedName("SchedulingProvider")
    private int schedulingProvider;
    @Expose
    @SerializedName("ThemesMode")
    private ThemesMode themesMode;
    @Expose
    @SerializedName("Languages")
    private ArrayList<Language> languages;
    @Expose
    @SerializedName("APIVersionNumber")
    private float APIVersionNumber;
    @Expose
    @SerializedName("AppVersionString")
    private String AppVersionString;
    @Expose
    @SerializedName("APIVersionMandatory")
    private boolean APIVersionMandatory;
    /**
     * Gson keeps this initializer when the JSON omits the key, so the default is true. A parcel
     * round trip replaces it with the stored byte.
     */
    @Expose
    @SerializedName("AllowPhoneNumber")
    private boolean AllowPhoneNumber = true;
    @Expose
    @SerializedName("HelpPhoneNumberToCall")
    private String HelpPhoneNumberToCall;
    @Expose
    @SerializedName("HelpEmail")
    private String HelpEmail;
    @Expose
    @SerializedName("HelpEmailSubject")
    private String HelpEmailSubject;
    @Expose
    @SerializedName("ForgotPasswordAppEnabled")
    private boolean ForgotPasswordAppEnabled;
    @Expose
    @SerializedName("ForgotPasswordWebEnabled")
    private boolean ForgotPasswordWebEnabled;
    @Expose
    @SerializedName("ChatSettings")
    private ChatSettings ChatSettings;
    @Expose
    @SerializedName("PhoneNumberFormat")
    private PhoneNumberFormatSettings phoneNumberFormatSettings;
    /**
     * Defaults to true the same way as AllowPhoneNumber when the key is absent.
     */
    @Expose
    @SerializedName("ShowPersonalSettings")
    private boolean ShowPersonalSettings = true;
    @Expose
    @SerializedName("GenderLUTList")
    private List<CodeValuePair> GenderLUTList;
    @Expose
    @SerializedName("RaceLUTList")
    private List<CodeValuePair> RaceLUTList;
    @Expose
    @SerializedName("NutritionValueType")
    private int NutritionValueType;
    @Expose
    @SerializedName("SendFoodToChat")
    private boolean SendFoodToChat;
    @Expose
    @SerializedName("SendWeightToChat")
    private boolean SendWeightToChat;
    @Expose
    @SerializedName("SendWeightChartToChat")
    private boolean SendWeightChartToChat;
    @Expose
    @SerializedName("ArticleAutoReport")
    private boolean ArticleAutoReport;
    @Expose
    @SerializedName("MenuOrder")
    private List<String> MenuOrder;
    @Expose
    @SerializedName("DisplayProgressGraphs")
    private boolean DisplayProgressGraphs;
    @Expose
    @SerializedName("AppTour")
    private List<String> AppTour;
    @SerializedName("PatientCanManageMedications")
    private boolean patientCanManageMedications;
    @Expose
    @SerializedName("AllowAppRating")
    private boolean AllowAppRating;
    @Expose
    @SerializedName("WorkHours")
    private WorkHours workHours;
    /**
     * Defaults to true when the JSON has no SendCongratulationToChat key.
     */
    @Expose
    @SerializedName("SendCongratulationToChat")
    private boolean SendCongratulationToChat = true;
    @Expose
    @SerializedName("EnableMedicationNameSearch")
    private boolean EnableMedicationNameSearch;
    @Expose
    @SerializedName("AllowVerifyInfo")
    private boolean AllowVerifyInfo;
    @SerializedName("ShowDiscussionWall")
    private boolean showDiscussionWall;
    @Expose
    @SerializedName("AllowVerifyInfoMaxAttempts")
    private int AllowVerifyInfoMaxAttempts;
    @SerializedName("ContactAdminEmail")
    private ContactAdminEmail contactAdminEmail;
    @SerializedName("ContactUsEmail")
    private ContactAdminEmail contactUsEmail;
    @SerializedName("IsAcuityEnabled")
    private boolean IsAcuityEnabled;
    /**
     * Kept as a raw JsonObject and turned into DisplayResources or DisplayResourcesNew only inside
     * their getters. It is not parceled, so it is null on an instance rebuilt from a Parcel.
     */
    @Expose
    @SerializedName("DisplayResourcesNew")
    private JsonObject displayResourcesjsonObject;
    /**
     * When non-null, the getters return these objects as they are instead of parsing
     * displayResourcesjsonObject.
     */
    private DisplayResources displayResources;
    private DisplayResourcesNew displayResourcesNew;
    @Expose
    @SerializedName("LoginExternalLink")
    LoginExternalLink loginExternalLink;
    @Expose
    @SerializedName("SupportPhoneNumber")
    private String SupportPhoneNumber;
    @SerializedName("AllowedLoginAttempts")
    private int allowedLoginAttempts;
    @SerializedName("LoginLockoutDuration")
    private int loginLockoutDuration;
    /**
     * Stays false when the JSON has no EnableProgressGraphsCombinedView key. It is not parceled
     * either.
     */
    @SerializedName("EnableProgressGraphsCombinedView")
    private boolean enableCombinedGraphs=false;//default is false
    /**
     * Boxed, so unlike the primitive flags it is null when the key is absent.
     * isDisabledNotesTrackers passes that null straight through.
     */
    @Expose
    @SerializedName("DisabledNotesTrackers")
    private Boolean DisabledNotesTrackers;

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Boolean getAllowMobile() {
        return AllowMobile;

    }
    public Boolean getPhoneNumberVisibility() {
        return isPhoneNumberVisible;

    }
    public boolean isEnableCaregiver() {
        return enableCaregiver;
    }

    @Expose
    @SerializedName("EnableCaregiverLogin")
    private boolean enableCaregiver;

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setAllowMobile(Boolean allowMobile) {
        AllowMobile = allowMobile;
    }

    public boolean isAllowLanguageSelection() {
        return AllowLanguageSelection;
    }

    public void setAllowLanguageSelection(boolean allowLanguageSelection) {
        AllowLanguageSelection = allowLanguageSelection;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    /**
     * Boxes the int field, so the result is never null. A missing key gives 0.
     */
    public Integer getTypeRegistration() {
        return TypeRegistration;
    }

    /**
     * Passing null throws NullPointerException when the value is unboxed into the int field.
     */
    public void setTypeRegistration(Integer typeRegistration) {
        TypeRegistration = typeRegistration;
    }

    public int getLoginType() {
        return LoginType;
    }

    public int getSchedulingProvider() {
        return schedulingProvider;
    }

    public ThemesMode getThemesMode() {
        return themesMode;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    /**
     * True only when selection is allowed and at least one language exists. For example,
     * AllowLanguageSelection true with an empty list gives false, and true with two languages
     * gives true.
     */
    public boolean isAllowPreferredLanguageSelection() {
        return AllowLanguageSelection && languages != null && !languages.isEmpty();
    }

    public float getAPIVersionNumber() {
        return APIVersionNumber;
    }

    public void setAPIVersionNumber(float APIVersionNumber) {
        this.APIVersionNumber = APIVersionNumber;
    }

    public boolean isAPIVersionMandatory() {
        return APIVersionMandatory;
    }

    public void setAPIVersionMandatory(boolean APIVersionMandatory) {
        this.APIVersionMandatory = APIVersionMandatory;
    }

    public boolean isAllowPhoneNumber() {
        return AllowPhoneNumber;
    }

    public void setAllowPhoneNumber(boolean allowPhoneNumber) {
        AllowPhoneNumber = allowPhoneNumber;
    }

    public String getAppVersionString() {
        return AppVersionString;
    }

    public void setAppVersionString(String appVersionString) {
        AppVersionString = appVersionString;
    }

    public String getHelpPhoneNumberToCall() {
        return HelpPhoneNumberToCall;
    }

    public void setHelpPhoneNumberToCall(String helpPhoneNumberToCall) {
        HelpPhoneNumberToCall = helpPhoneNumberToCall;
    }

    public String getHelpEmail() {
        return HelpEmail;
    }

    public void setHelpEmail(String helpEmail) {
        HelpEmail = helpEmail;
    }

    public String getHelpEmailSubject() {
        return HelpEmailSubject;
    }

    public void setHelpEmailSubject(String helpEmailSubject) {
        HelpEmailSubject = helpEmailSubject;
    }

    public boolean isForgotPasswordAppEnabled() {
        return ForgotPasswordAppEnabled;
    }

    public void setForgotPasswordAppEnabled(boolean forgotPasswordAppEnabled) {
        ForgotPasswordAppEnabled = forgotPasswordAppEnabled;
    }


    public CustomBackgroundImages getCustomBackgroundImages() {
        return customBackgroundImages;
    }

    public void setCustomBackgroundImages(CustomBackgroundImages customBackgroundImages) {
        this.customBackgroundImages = customBackgroundImages;
    }

    @Expose
    @SerializedName("CustomBackgroundImages")
    private CustomBackgroundImages customBackgroundImages;

    public boolean isForgotPasswordWebEnabled() {
        return ForgotPasswordWebEnabled;
    }

    public void setForgotPasswordWebEnabled(boolean forgotPasswordWebEnabled) {
        ForgotPasswordWebEnabled = forgotPasswordWebEnabled;
    }

    public ChatSettings getChatSettings() {
        return ChatSettings;
    }

    public void setChatSettings(ChatSettings chatSettings) {
        ChatSettings = chatSettings;
    }

    public PhoneNumberFormatSettings getPhoneNumberFormatSettings() {
        return phoneNumberFormatSettings;
    }

    public void setPhoneNumberFormatSettings(PhoneNumberFormatSettings phoneNumberFormatSettings) {
        this.phoneNumberFormatSettings = phoneNumberFormatSettings;
    }

    public boolean isShowPersonalSettings() {
        return ShowPersonalSettings;
    }

    public List<CodeValuePair> getGenderLUTList() {
        return GenderLUTList;
    }

    public void setGenderLUTList(List<CodeValuePair> genderLUTList) {
        GenderLUTList = genderLUTList;
    }

    public List<CodeValuePair> getRaceLUTList() {
        return RaceLUTList;
    }

    public void setRaceLUTList(List<CodeValuePair> raceLUTList) {
        RaceLUTList = raceLUTList;
    }

    public int getNutritionValueType() {
        return NutritionValueType;
    }

    public void setNutritionValueType(int nutritionValueType) {
        NutritionValueType = nutritionValueType;
    }

    public boolean isSendFoodToChat() {
        return SendFoodToChat;
    }

    public void setSendFoodToChat(boolean sendFoodToChat) {
        SendFoodToChat = sendFoodToChat;
    }

    public HealthDataIntegration getHealthDataIntegration() {
        return HealthDataIntegration;
    }

    public void setHealthDataIntegration(HealthDataIntegration healthDataIntegration) {
        HealthDataIntegration = healthDataIntegration;
    }

    @Expose
    @SerializedName("HealthDataIntegration")
    private HealthDataIntegration HealthDataIntegration;


    public boolean isSendWeightToChat() {
        return SendWeightToChat;
    }

    public void setSendWeightToChat(boolean sendWeightToChat) {
        SendWeightToChat = sendWeightToChat;
    }

    public boolean isSendWeightChartToChat() {
        return SendWeightChartToChat;
    }

    public void setSendWeightChartToChat(boolean sendWeightChartToChat) {
        SendWeightChartToChat = sendWeightChartToChat;
    }

    public boolean isArticleAutoReport() {
        return ArticleAutoReport;
    }

    public void setArticleAutoReport(boolean articleAutoReport) {
        ArticleAutoReport = articleAutoReport;
    }

    public List<String> getMenuOrder() {
        return MenuOrder;
    }

    public void setMenuOrder(List<String> menuOrder) {
        MenuOrder = menuOrder;
    }

    public boolean isDisplayProgressGraphs() {
        return DisplayProgressGraphs;
    }

    public void setDisplayProgressGraphs(boolean displayProgressGraphs) {
        DisplayProgressGraphs = displayProgressGraphs;
    }

    public List<String> getAppTour() {
        return AppTour;
    }

    public void setAppTour(List<String> appTour) {
        AppTour = appTour;
    }

    public boolean isAllowAppRating() {
        return AllowAppRating;
    }

    public void setAllowAppRating(boolean allowAppRating) {
        AllowAppRating = allowAppRating;
    }

    /**
     * Joins MenuOrder with commas and drops the trailing comma. For example, ["home","chat"]
     * builds "home,chat," and returns "home,chat". Null or empty lists return "", and a null
     * element is appended as the text "null".
     */
    public String menuOrderToString() {
        StringBuilder expressionString = new StringBuilder();
        if (MenuOrder != null) {
            for (String expression : MenuOrder) {
                expressionString.append(expression).append(",");
            }
            // The size check matters. For an empty list the builder has length 0, so
            // deleteCharAt(-1) would throw StringIndexOutOfBoundsException.
            if (MenuOrder.size() > 0) {
                expressionString.deleteCharAt(expressionString.length() - 1);
            }
        }
        return expressionString.toString();
    }

    public boolean isSendCongratulationToChat() {
        return SendCongratulationToChat;
    }

    public void setSendCongratulationToChat(boolean sendCongratulationToChat) {
        SendCongratulationToChat = sendCongratulationToChat;
    }

    public boolean isEnableMedicationNameSearch() {
        return EnableMedicationNameSearch;
    }

    public boolean isAllowVerifyInfo() {
        return AllowVerifyInfo;
    }

    public int getAllowVerifyInfoMaxAttempts() {
        return AllowVerifyInfoMaxAttempts;
    }

    public String getSupportPhoneNumber() {
        return SupportPhoneNumber;
    }

    /**
     * Joins AppTour with the same comma logic as menuOrderToString. For example, ["a","b"] returns
     * "a,b", and null or empty returns "".
     */
    public String appTourToString() {
        StringBuilder expressionString = new StringBuilder();
        if (AppTour != null) {
            for (String expression : AppTour) {
                expressionString.append(expression).append(",");
            }
            if (AppTour.size() > 0) {
                expressionString.deleteCharAt(expressionString.length() - 1);
            }
        }
        return expressionString.toString();
    }

    public WorkHours getWorkHours() {
        return workHours;
    }

    public boolean isShowDiscussionWall() {
        return showDiscussionWall;
    }

    @SerializedName("IsCommunityEnabled")
    private boolean isCommunityEnabled;

    public boolean isAcuityEnabled() {
        return IsAcuityEnabled;
    }

    /**
     * Gson creates instances through this constructor. That lets the field initializers run, so
     * the true defaults survive keys that are absent.
     */
    public TenantBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written below is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        // Each boolean is stored as one byte, 1 or 0. The reader turns it back with != 0.
        dest.writeByte(this.AllowMobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPhoneNumberVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowLanguageSelection ? (byte) 1 : (byte) 0);
        // The ints are written in this order and read back in the same order: TypeRegistration,
        // LoginType, then schedulingProvider.
        dest.writeInt(this.TypeRegistration);
        dest.writeInt(this.LoginType);
        dest.writeInt(schedulingProvider);
        // A null themesMode is written as -1. Only the
        // ordinal is stored, so reordering ThemesMode constants changes what existing parcels
        // decode to.
        dest.writeInt(this.themesMode == null ? -1 : this.themesMode.ordinal());
        // A null list is written as a null marker, and createTypedArrayList then returns null.
        // Elements are written through Language's own writeToParcel.
        dest.writeTypedList(this.languages);
        dest.writeFloat(this.APIVersionNumber);
        dest.writeString(this.AppVersionString);
        dest.writeByte(this.APIVersionMandatory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowPhoneNumber ? (byte) 1 : (byte) 0);
        dest.writeString(this.HelpPhoneNumberToCall);
        dest.writeString(this.HelpEmail);
        dest.writeString(this.HelpEmailSubject);
        dest.writeByte(this.ForgotPasswordAppEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ForgotPasswordWebEnabled ? (byte) 1 : (byte) 0);
        // A null object is written as a null marker and read back as null. Otherwise the object's
        // class name is written so readParcelable can rebuild it.
        dest.writeParcelable(this.ChatSettings, flags);
        dest.writeParcelable(this.phoneNumberFormatSettings, flags);
        dest.writeByte(this.ShowPersonalSettings ? (byte) 1 : (byte) 0);
        // The two lookup lists go in gender-then-race order. The constructor must read them in
        // that same order, since both use CodeValuePair.CREATOR and a swap would not fail, only
        // mix the data.
        dest.writeTypedList(this.GenderLUTList);
        dest.writeTypedList(this.RaceLUTList);
        dest.writeInt(this.NutritionValueType);
        dest.writeByte(this.SendFoodToChat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.SendWeightToChat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.SendWeightChartToChat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ArticleAutoReport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.SendCongratulationToChat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.EnableMedicationNameSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.AllowVerifyInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showDiscussionWall ? (byte) 1 : (byte) 0);
        dest.writeInt(this.AllowVerifyInfoMaxAttempts);
        dest.writeParcelable(this.contactAdminEmail, flags);
        dest.writeParcelable(this.contactUsEmail, flags);
        dest.writeByte(this.IsAcuityEnabled ? (byte) 1 : (byte) 0);
        // Both null and false write 0. Only Boolean.TRUE writes 1, and comparing through
        // Boolean.TRUE.equals avoids unboxing a null.
        dest.writeByte(Boolean.TRUE.equals(this.DisabledNotesTrackers)?(byte) 1 : (byte) 0);
        // Last value written. Anything added later must go here and be read at the end of the
        // Parcel constructor.
        dest.writeByte(this.isCommunityEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read values in exactly the order writeToParcel writes them. A missing or extra read
     * shifts every later field and can produce wrong values or exceptions. Field initializers run
     * before this body, but each parceled field is overwritten below.
     */
    protected TenantBean(Parcel in) {
        super(in);
        this.AllowMobile = in.readByte() != 0;
        this.isPhoneNumberVisible = in.readByte() != 0;
        this.AllowLanguageSelection = in.readByte() != 0;
        this.TypeRegistration = in.readInt();
        this.LoginType = in.readInt();
        this.schedulingProvider = in.readInt();
        // Indexes values() with the stored ordinal; -1 reads back as null. Any other ordinal
        // outside the current enum throws ArrayIndexOutOfBoundsException.
        int tmpThemesMode = in.readInt();
        this.themesMode = tmpThemesMode == -1 ? null : ThemesMode.values()[tmpThemesMode];
        // Returns null when the list was written as null. Otherwise it returns a new ArrayList
        // built with Language.CREATOR.
        this.languages = in.createTypedArrayList(Language.CREATOR);
        // The float is stored as raw bits, so APIVersionNumber comes back exactly as written.
        this.APIVersionNumber = in.readFloat();
        this.AppVersionString = in.readString();
        this.APIVersionMandatory = in.readByte() != 0;
        this.AllowPhoneNumber = in.readByte() != 0;
        this.HelpPhoneNumberToCall = in.readString();
        this.HelpEmail = in.readString();
        this.HelpEmailSubject = in.readString();
        this.ForgotPasswordAppEnabled = in.readByte() != 0;
        this.ForgotPasswordWebEnabled = in.readByte() != 0;
        // The class loader lets readParcelable find the concrete class named in the parcel. Null
        // comes back as null.
        this.ChatSettings = in.readParcelable(com.ellator.core.models.ChatSettings.class.getClassLoader());
        this.phoneNumberFormatSettings = in.readParcelable(com.vl.coaching.models.PhoneNumberFormatSettings.class.getClassLoader());
        this.ShowPersonalSettings = in.readByte() != 0;
        this.GenderLUTList = in.createTypedArrayList(CodeValuePair.CREATOR);
        this.RaceLUTList = in.createTypedArrayList(CodeValuePair.CREATOR);
        this.NutritionValueType = in.readInt();
        this.SendFoodToChat = in.readByte() != 0;
        this.SendWeightToChat = in.readByte() != 0;
        this.SendWeightChartToChat = in.readByte() != 0;
        this.ArticleAutoReport = in.readByte() != 0;
        this.SendCongratulationToChat = in.readByte() != 0;
        this.EnableMedicationNameSearch = in.readByte() != 0;
        this.AllowVerifyInfo = in.readByte() != 0;
        this.showDiscussionWall = in.readByte() != 0;
        // Read after the nine bytes from SendFoodToChat through showDiscussionWall, matching the
        // write order.
        this.AllowVerifyInfoMaxAttempts = in.readInt();
        this.contactAdminEmail = in.readParcelable(ContactAdminEmail.class.getClassLoader());
        this.contactUsEmail = in.readParcelable(ContactAdminEmail.class.getClassLoader());
        this.IsAcuityEnabled = in.readByte() != 0;
        // Always yields Boolean.TRUE or Boolean.FALSE. A value that was null before parceling
        // therefore reads back as false, not null.
        this.DisabledNotesTrackers = in.readByte() != 0;
        this.isCommunityEnabled= in.readByte() != 0;
    }

    public DisplayResources getDisplayResources() {
        // When displayResources is null, it parses the stored JsonObject on every call and does
        // not keep the result. Gson returns null for a null JsonObject, so a missing
        // DisplayResourcesNew key, or an instance read from a Parcel, gives null.
        return displayResources == null ? AbsRequest.getGson().fromJson(displayResourcesjsonObject, DisplayResources.class) : displayResources;
    }


    public DisplayResourcesNew getDisplayResourcesNew() {
        // Parses the same JsonObject as getDisplayResources, but into the DisplayResourcesNew
        // type. It too runs anew on each call while displayResourcesNew is null.
        return displayResourcesNew == null ? AbsRequest.getGson().fromJson(displayResourcesjsonObject, DisplayResourcesNew.class) : displayResourcesNew;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel passes the
     * Parcel to the protected constructor, and newArray supplies typed arrays for list and array
     * reads.
     */
    public static final Creator<TenantBean> CREATOR = new Creator<TenantBean>() {
        @Override
        public TenantBean createFromParcel(Parcel source) {
            return new TenantBean(source);
        }

        @Override
        public TenantBean[] newArray(int size) {
            return new TenantBean[size];
        }
    };

    public ContactAdminEmail getContactAdminEmail() {
        return contactAdminEmail;
    }

    public ContactAdminEmail getContactUsEmail() {
        return contactUsEmail;
    }

    public boolean isPatientCanManageMedications() {
        return patientCanManageMedications;
    }

    public int getAllowedLoginAttempts() {
        return allowedLoginAttempts;
    }

    public int getLoginLockoutDuration() {
        return loginLockoutDuration;
    }
    /**
     * Can return null for an instance filled from JSON, but never for one rebuilt from a Parcel.
     */
    public Boolean isDisabledNotesTrackers() {
        return DisabledNotesTrackers;
    }

    /**
     * Boxes the primitive field, so the result is never null. A missing key gives false.
     */
    public Boolean isCommunityEnabled() {
        return isCommunityEnabled;
    }

    public boolean isEnableCombinedGraphs() {
        return enableCombinedGraphs;
    }

    /**
     * Missing from writeToParcel, so it is null after a parcel round trip.
     */
    @Expose
    @SerializedName("RegistrationKey")
    private String RegistrationKey;

    public String getRegistrationKey() {
        return RegistrationKey;
    }

    public LoginExternalLink getLoginExternalLink() {
        return loginExternalLink;
    }

}
