package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the user block. Boxed fields stay null when a key is absent or null, so unboxing
 * a getter's result needs a null check first.
 */
public class User {

	/**
	 * Occupation, Gender, BirthDate, Password and SessionChecksum are typed Object, so their
	 * runtime class follows the JSON. A string stays a String, a number becomes a Double (2 reads
	 * as 2.0), an object becomes a map and an array becomes a list.
	 */
	@SerializedName("Occupation")
	@Expose
	private Object Occupation;
	@SerializedName("GroupID")
	@Expose
	private Integer GroupID;
	@SerializedName("GroupPlanID")
	@Expose
	private Integer GroupPlanID;
	@SerializedName("UserPlanPhaseID")
	@Expose
	private Integer UserPlanPhaseID;
	@SerializedName("NewMessagesCounter")
	@Expose
	private Integer NewMessagesCounter;
	@SerializedName("PlanWeekNum")
	@Expose
	private Integer PlanWeekNum;
	@SerializedName("PhotoURL")
	@Expose
	private String PhotoURL;
	@SerializedName("UserID")
	@Expose
	private Integer UserID;
	/**
	 * Held as a String here, while User_ maps the same key to Integer. The same JSON value must
	 * suit both if both classes read it.
	 */
	@SerializedName("ExternalUserID")
	@Expose
	private String ExternalUserID;
	@SerializedName("EmployerID")
	@Expose
	private Integer EmployerID;
	@SerializedName("Email")
	@Expose
	private String Email;
	@SerializedName("UserName")
	@Expose
	private String UserName;
	@SerializedName("FirstName")
	@Expose
	private String FirstName;
	@SerializedName("LastName")
	@Expose
	private String LastName;
	@SerializedName("PhotoID")
	@Expose
	private Integer PhotoID;
	@SerializedName("Extension")
	@Expose
	private String Extension;
	@SerializedName("UserType")
	@Expose
	private Integer UserType;
	@SerializedName("BlogID")
	@Expose
	private Integer BlogID;
	@SerializedName("SiteID")
	@Expose
	private Integer SiteID;
	@SerializedName("TenantID")
	@Expose
	private Integer TenantID;
	/**
	 * Gender is Integer in the nested User of RegistrationMDTBean but Object here. A numeric
	 * gender read here is a Double, e.g. 1 becomes 1.0, and Double.equals against an Integer 1 is
	 * false.
	 */
	@SerializedName("Gender")
	@Expose
	private Object Gender;
	/**
	 * An Object here but a String in RegistrationMDTBean.User. Code reading this one should check
	 * its type before casting it to String.
	 */
	@SerializedName("BirthDate")
	@Expose
	private Object BirthDate;
	@SerializedName("Password")
	@Expose
	private Object Password;
	@SerializedName("FullName")
	@Expose
	private String FullName;
	@SerializedName("IsMobileDevice")
	@Expose
	private Boolean IsMobileDevice;
	/**
	 * The JSON key "User" holds a second, smaller user object inside this one. It is read into
	 * User_, not into this class.
	 */
	@SerializedName("User")
	@Expose
	private User_ User;
	/**
	 * UserAvatar declares no fields, so Gson accepts any JSON object here and discards its
	 * contents. A string or number under this key makes the whole parse fail.
	 */
	@SerializedName("UserAvatar")
	@Expose
	private UserAvatar UserAvatar;
	@SerializedName("IsAdmin")
	@Expose
	private Boolean IsAdmin;
	@SerializedName("SessionChecksum")
	@Expose
	private Object SessionChecksum;

	/**
	 * 
	 * @return
	 *     The Occupation
	 */
	public Object getOccupation() {
		return Occupation;
	}

	/**
	 * 
	 * @param Occupation
	 *     The Occupation
	 */
	public void setOccupation(Object Occupation) {
		this.Occupation = Occupation;
	}

	/**
	 * 
	 * @return
	 *     The GroupID
	 */
	public Integer getGroupID() {
		return GroupID;
	}

	/**
	 * 
	 * @param GroupID
	 *     The GroupID
	 */
	public void setGroupID(Integer GroupID) {
		this.GroupID = GroupID;
	}

	/**
	 * 
	 * @return
	 *     The GroupPlanID
	 */
	public Integer getGroupPlanID() {
		return GroupPlanID;
	}

	/**
	 * 
	 * @param GroupPlanID
	 *     The GroupPlanID
	 */
	public void setGroupPlanID(Integer GroupPlanID) {
		this.GroupPlanID = GroupPlanID;
	}

	/**
	 * 
	 * @return
	 *     The UserPlanPhaseID
	 */
	public Integer getUserPlanPhaseID() {
		return UserPlanPhaseID;
	}

	/**
	 * 
	 * @param UserPlanPhaseID
	 *     The UserPlanPhaseID
	 */
	public void setUserPlanPhaseID(Integer UserPlanPhaseID) {
		this.UserPlanPhaseID = UserPlanPhaseID;
	}

	/**
	 * 
	 * @return
	 *     The NewMessagesCounter
	 */
	public Integer getNewMessagesCounter() {
		return NewMessagesCounter;
	}

	/**
	 * 
	 * @param NewMessagesCounter
	 *     The NewMessagesCounter
	 */
	public void setNewMessagesCounter(Integer NewMessagesCounter) {
		this.NewMessagesCounter = NewMessagesCounter;
	}

	/**
	 * 
	 * @return
	 *     The PlanWeekNum
	 */
	public Integer getPlanWeekNum() {
		return PlanWeekNum;
	}

	/**
	 * 
	 * @param PlanWeekNum
	 *     The PlanWeekNum
	 */
	public void setPlanWeekNum(Integer PlanWeekNum) {
		this.PlanWeekNum = PlanWeekNum;
	}

	/**
	 * 
	 * @return
	 *     The PhotoURL
	 */
	public String getPhotoURL() {
		return PhotoURL;
	}

	/**
	 * 
	 * @param PhotoURL
	 *     The PhotoURL
	 */
	public void setPhotoURL(String PhotoURL) {
		this.PhotoURL = PhotoURL;
	}

	/**
	 * 
	 * @return
	 *     The UserID
	 */
	public Integer getUserID() {
		return UserID;
	}

	/**
	 * 
	 * @param UserID
	 *     The UserID
	 */
	public void setUserID(Integer UserID) {
		this.UserID = UserID;
	}

	/**
	 * 
	 * @return
	 *     The ExternalUserID
	 */
	public String getExternalUserID() {
		return ExternalUserID;
	}

	/**
	 * 
	 * @param ExternalUserID
	 *     The ExternalUserID
	 */
	public void setExternalUserID(String ExternalUserID) {
		this.ExternalUserID = ExternalUserID;
	}

	/**
	 * 
	 * @return
	 *     The EmployerID
	 */
	public Integer getEmployerID() {
		return EmployerID;
	}

	/**
	 * 
	 * @param EmployerID
	 *     The EmployerID
	 */
	public void setEmployerID(Integer EmployerID) {
		this.EmployerID = EmployerID;
	}

	/**
	 * 
	 * @return
	 *     The Email
	 */
	public String getEmail() {
		return Email;
	}

	/**
	 * 
	 * @param Email
	 *     The Email
	 */
	public void setEmail(String Email) {
		this.Email = Email;
	}

	/**
	 * 
	 * @return
	 *     The UserName
	 */
	public String getUserName() {
		return UserName;
	}

	/**
	 * 
	 * @param UserName
	 *     The UserName
	 */
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	/**
	 * 
	 * @return
	 *     The FirstName
	 */
	public String getFirstName() {
		return FirstName;
	}

	/**
	 * 
	 * @param FirstName
	 *     The FirstName
	 */
	public void setFirstName(String FirstName) {
		this.FirstName = FirstName;
	}

	/**
	 * 
	 * @return
	 *     The LastName
	 */
	public String getLastName() {
		return LastName;
	}

	/**
	 * 
	 * @param LastName
	 *     The LastName
	 */
	public void setLastName(String LastName) {
		this.LastName = LastName;
	}

	/**
	 * 
	 * @return
	 *     The PhotoID
	 */
	public Integer getPhotoID() {
		return PhotoID;
	}

	/**
	 * 
	 * @param PhotoID
	 *     The PhotoID
	 */
	public void setPhotoID(Integer PhotoID) {
		this.PhotoID = PhotoID;
	}

	/**
	 * 
	 * @return
	 *     The Extension
	 */
	public String getExtension() {
		return Extension;
	}

	/**
	 * 
	 * @param Extension
	 *     The Extension
	 */
	public void setExtension(String Extension) {
		this.Extension = Extension;
	}

	/**
	 * 
	 * @return
	 *     The UserType
	 */
	public Integer getUserType() {
		return UserType;
	}

	/**
	 * 
	 * @param UserType
	 *     The UserType
	 */
	public void setUserType(Integer UserType) {
		this.UserType = UserType;
	}

	/**
	 * 
	 * @return
	 *     The BlogID
	 */
	public Integer getBlogID() {
		return BlogID;
	}

	/**
	 * 
	 * @param BlogID
	 *     The BlogID
	 */
	public void setBlogID(Integer BlogID) {
		this.BlogID = BlogID;
	}

	/**
	 * 
	 * @return
	 *     The SiteID
	 */
	public Integer getSiteID() {
		return SiteID;
	}

	/**
	 * 
	 * @param SiteID
	 *     The SiteID
	 */
	public void setSiteID(Integer SiteID) {
		this.SiteID = SiteID;
	}

	/**
	 * 
	 * @return
	 *     The TenantID
	 */
	public Integer getTenantID() {
		return TenantID;
	}

	/**
	 * 
	 * @param TenantID
	 *     The TenantID
	 */
	public void setTenantID(Integer TenantID) {
		this.TenantID = TenantID;
	}

	/**
	 * 
	 * @return
	 *     The Gender
	 */
	public Object getGender() {
		return Gender;
	}

	/**
	 * 
	 * @param Gender
	 *     The Gender
	 */
	public void setGender(Object Gender) {
		this.Gender = Gender;
	}

	/**
	 * 
	 * @return
	 *     The BirthDate
	 */
	public Object getBirthDate() {
		return BirthDate;
	}

	/**
	 * 
	 * @param BirthDate
	 *     The BirthDate
	 */
	public void setBirthDate(Object BirthDate) {
		this.BirthDate = BirthDate;
	}

	/**
	 * 
	 * @return
	 *     The Password
	 */
	public Object getPassword() {
		return Password;
	}

	/**
	 * 
	 * @param Password
	 *     The Password
	 */
	public void setPassword(Object Password) {
		this.Password = Password;
	}

	/**
	 * 
	 * @return
	 *     The FullName
	 */
	public String getFullName() {
		return FullName;
	}

	/**
	 * 
	 * @param FullName
	 *     The FullName
	 */
	public void setFullName(String FullName) {
		this.FullName = FullName;
	}

	/**
	 * 
	 * @return
	 *     The IsMobileDevice
	 */
	public Boolean getIsMobileDevice() {
		return IsMobileDevice;
	}

	/**
	 * 
	 * @param IsMobileDevice
	 *     The IsMobileDevice
	 */
	public void setIsMobileDevice(Boolean IsMobileDevice) {
		this.IsMobileDevice = IsMobileDevice;
	}

	/**
	 * 
	 * @return
	 *     The User
	 */
	public User_ getUser() {
		return User;
	}

	/**
	 * 
	 * @param User
	 *     The User
	 */
	public void setUser(User_ User) {
		this.User = User;
	}

	/**
	 * 
	 * @return
	 *     The UserAvatar
	 */
	public UserAvatar getUserAvatar() {
		return UserAvatar;
	}

	/**
	 * 
	 * @param UserAvatar
	 *     The UserAvatar
	 */
	public void setUserAvatar(UserAvatar UserAvatar) {
		this.UserAvatar = UserAvatar;
	}

	/**
	 * 
	 * @return
	 *     The IsAdmin
	 */
	public Boolean getIsAdmin() {
		return IsAdmin;
	}

	/**
	 * 
	 * @param IsAdmin
	 *     The IsAdmin
	 */
	public void setIsAdmin(Boolean IsAdmin) {
		this.IsAdmin = IsAdmin;
	}

	/**
	 * 
	 * @return
	 *     The SessionChecksum
	 */
	public Object getSessionChecksum() {
		return SessionChecksum;
	}

	/**
	 * 
	 * @param SessionChecksum
	 *     The SessionChecksum
	 */
	public void setSessionChecksum(Object SessionChecksum) {
		this.SessionChecksum = SessionChecksum;
	}

	/**
	 * Nested User_ and UserAvatar print through their own toString. UserAvatar has none of its
	 * own, so it prints as its class name and hash.
	 */
	@Override
	public String toString() {
		return "User [Occupation=" + Occupation + ", GroupID=" + GroupID + ", GroupPlanID=" + GroupPlanID + ", UserPlanPhaseID=" + UserPlanPhaseID
				+ ", NewMessagesCounter=" + NewMessagesCounter + ", PlanWeekNum=" + PlanWeekNum + ", PhotoURL=" + PhotoURL + ", UserID=" + UserID
				+ ", ExternalUserID=" + ExternalUserID + ", EmployerID=" + EmployerID + ", Email=" + Email + ", UserName=" + UserName + ", FirstName="
				+ FirstName + ", LastName=" + LastName + ", PhotoID=" + PhotoID + ", Extension=" + Extension + ", UserType=" + UserType + ", BlogID="
				+ BlogID + ", SiteID=" + SiteID + ", TenantID=" + TenantID + ", Gender=" + Gender + ", BirthDate=" + BirthDate + ", Password=" + Password
				+ ", FullName=" + FullName + ", IsMobileDevice=" + IsMobileDevice + ", User=" + User + ", UserAvatar=" + UserAvatar + ", IsAdmin="
				+ IsAdmin + ", SessionChecksum=" + SessionChecksum + "]";
	}

}
