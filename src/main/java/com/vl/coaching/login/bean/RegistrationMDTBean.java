/*
 * Holds a registration reply as public fields on nested static classes, which Gson fills directly
 * and callers read without accessors, plus ChatData and AppSettings from the models package.
 * Because User, Metrics and Tokens are member types here, every bare use of those names inside
 * this class binds to the nested versions, not to the same-named top-level classes of this
 * package. Objects from this bean and from RegistrationBean are therefore not interchangeable.
 */
package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.AppSettings;
import com.vl.coaching.models.ChatData;
import com.vl.coaching.util.Response;

/**
 * Registration bean for User
 */
@Deprecated
public class RegistrationMDTBean extends Response {

	@SerializedName("User")
	@Expose
	public User User;
	@SerializedName("Metrics")
	@Expose
	public Metrics Metrics;
	@SerializedName("Tokens")
	@Expose
	public Tokens Tokens;
	@SerializedName("ChatData")
	public ChatData chatData;
	@SerializedName("AppSettings")
	@Expose
	public AppSettings AppSettings;

	public static class Tokens {

		@SerializedName("AuthToken")
		@Expose
		public String AuthToken;
		@SerializedName("SessionToken")
		@Expose
		public String SessionToken;
		@SerializedName("SessionID")
		public String SessionID;
	}

	public static class User {

		/**
		 * Typed Object, so Gson keeps a JSON string as String and turns a JSON object into a map
		 * rather than a bean.
		 */
		@SerializedName("Occupation")
		@Expose
		public Object Occupation;
		@SerializedName("GroupID")
		@Expose
		public Integer GroupID;
		@SerializedName("PlanWeekNum")
		@Expose
		public Integer PlanWeekNum;
		@SerializedName("UserType")
		@Expose
		public Integer UserType;
		@SerializedName("BlogID")
		@Expose
		public Integer BlogID;
		@SerializedName("TenantID")
		@Expose
		public Integer TenantID;
		@SerializedName("BirthDate")
		@Expose
		public String BirthDate;
		@SerializedName("Password")
		@Expose
		public Object Password;
		@SerializedName("FirstName")
		@Expose
		public String FirstName;
		@SerializedName("IsMobileDevice")
		@Expose
		public Boolean IsMobileDevice;
		@SerializedName("User")
		@Expose
		public User_ User;
		/**
		 * The qualified name selects the top-level UserAvatar, because the bare name here would
		 * resolve to the empty nested class further down.
		 */
		@SerializedName("UserAvatar")
		@Expose
		public com.vl.coaching.login.bean.UserAvatar UserAvatar;
		@SerializedName("ExternalUserID")
		@Expose
		public String ExternalUserID;
		@SerializedName("UserName")
		@Expose
		public String UserName;
		@SerializedName("UserPlanPhaseID")
		@Expose
		public Integer UserPlanPhaseID;
		@SerializedName("LastName")
		@Expose
		public String LastName;
		@SerializedName("IsAdmin")
		@Expose
		public Boolean IsAdmin;
		@SerializedName("FullName")
		@Expose
		public String FullName;
		@SerializedName("GroupPlanID")
		@Expose
		public Integer GroupPlanID;
		@SerializedName("UserID")
		@Expose
		public Integer UserID;
		@SerializedName("EmployerID")
		@Expose
		public Integer EmployerID;
		@SerializedName("StafSiteIDs")
		@Expose
		public String StafSiteIDs;
		@SerializedName("Culture")
		@Expose
		public String Culture;
		@SerializedName("Gender")
		@Expose
		public Integer Gender;
		@SerializedName("PhotoID")
		@Expose
		public Integer PhotoID;
		@SerializedName("SiteID")
		@Expose
		public Integer SiteID;
		@SerializedName("Email")
		@Expose
		public String Email;
		/**
		 * Primitive int, so a missing key leaves 0 instead of null and cannot be told apart from
		 * an explicit 0.
		 */
		@SerializedName("PreferredLanguageLUT")
		@Expose
		public int PreferredLanguageLUT;
		@SerializedName("PhotoURL")
		@Expose
		public String PhotoURL;
		@SerializedName("NewMessagesCounter")
		@Expose
		public Integer NewMessagesCounter;
		@SerializedName("Extension")
		@Expose
		public String Extension;
		@SerializedName("SessionChecksum")
		@Expose
		public Object SessionChecksum;
		@SerializedName("UserAvatarUrl")
		public String UserAvatarUrl;
	}

	public static class User_ {

		@SerializedName("UserType")
		@Expose
		public Integer UserType;
		@SerializedName("ClientType")
		@Expose
		public Integer ClientType;
		/**
		 * Declared String here, while the top-level User_ uses Integer for the same key, so only
		 * this class accepts a non-numeric value.
		 */
		@SerializedName("ExternalUserID")
		@Expose
		public String ExternalUserID;
		@SerializedName("NewMessagesCounter")
		@Expose
		public Integer NewMessagesCounter;
		@SerializedName("GroupID")
		@Expose
		public Integer GroupID;
		@SerializedName("SiteID")
		@Expose
		public Integer SiteID;
		@SerializedName("TenantID")
		@Expose
		public Integer TenantID;
		@SerializedName("UserID")
		@Expose
		public Integer UserID;
		@SerializedName("UserTimeZoneId")
		@Expose
		public Object UserTimeZoneId;

	}

	public static class UserAvatar {

	}

	public static class Metrics {

		@SerializedName("HeightFt")
		@Expose
		public Integer HeightFt;
		@SerializedName("HeightInch")
		@Expose
		public Integer HeightInch;
		/**
		 * Typed Object, so Gson's default handling turns any JSON number into a Double: a weight
		 * of 150 comes back as 150.0, and code must cast before using it.
		 */
		@SerializedName("StartWeight")
		@Expose
		public Object StartWeight;
		@SerializedName("CurrentWeight")
		@Expose
		public Object CurrentWeight;
		@SerializedName("GoalWeight")
		@Expose
		public Object GoalWeight;
		@SerializedName("UserLogDate")
		@Expose
		public String UserLogDate;
		@SerializedName("isOpenPopupSettings")
		@Expose
		public Boolean isOpenPopupSettings;
		@SerializedName("isOpenPopupExerciseEndPlan")
		@Expose
		public Boolean isOpenPopupExerciseEndPlan;
		@SerializedName("isConnectFitbit")
		@Expose
		public Boolean isConnectFitbit;
		@SerializedName("DidyouknowPreferencesYN")
		@Expose
		public Boolean DidyouknowPreferencesYN;
		@SerializedName("MeasurementSystem")
		@Expose
		public Integer MeasurementSystem;
		@SerializedName("CSSPaletteId")
		@Expose
		public Integer CSSPaletteId;
		@SerializedName("HasSettingsSet")
		@Expose
		public Boolean HasSettingsSet;
	}

}
