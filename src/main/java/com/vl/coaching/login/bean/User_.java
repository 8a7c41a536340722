package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the object found under the "User" key inside User. Boxed fields are null when
 * their key is absent or null.
 */
public class User_ {

	@SerializedName("UserID")
	@Expose
	private Integer UserID;
	@SerializedName("ClientType")
	@Expose
	private Integer ClientType;
	@SerializedName("UserType")
	@Expose
	private Integer UserType;
	/**
	 * Object-typed, so the runtime class follows the JSON: a string stays a String and a number
	 * becomes a Double. Callers must check the type before casting.
	 */
	@SerializedName("UserTimeZoneId")
	@Expose
	private Object UserTimeZoneId;
	/**
	 * Integer here, so Gson accepts a JSON number or a string holding a whole number. Any other
	 * string, or a fraction such as 12.5, fails the whole parse.
	 */
	@SerializedName("ExternalUserID")
	@Expose
	private Integer ExternalUserID;
	@SerializedName("GroupID")
	@Expose
	private Integer GroupID;
	@SerializedName("SiteID")
	@Expose
	private Integer SiteID;
	@SerializedName("NewMessagesCounter")
	@Expose
	private Integer NewMessagesCounter;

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
	 *     The ClientType
	 */
	public Integer getClientType() {
		return ClientType;
	}

	/**
	 * 
	 * @param ClientType
	 *     The ClientType
	 */
	public void setClientType(Integer ClientType) {
		this.ClientType = ClientType;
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
	 *     The UserTimeZoneId
	 */
	public Object getUserTimeZoneId() {
		return UserTimeZoneId;
	}

	/**
	 * 
	 * @param UserTimeZoneId
	 *     The UserTimeZoneId
	 */
	public void setUserTimeZoneId(Object UserTimeZoneId) {
		this.UserTimeZoneId = UserTimeZoneId;
	}

	/**
	 * 
	 * @return
	 *     The ExternalUserID
	 */
	public Integer getExternalUserID() {
		return ExternalUserID;
	}

	/**
	 * 
	 * @param ExternalUserID
	 *     The ExternalUserID
	 */
	public void setExternalUserID(Integer ExternalUserID) {
		this.ExternalUserID = ExternalUserID;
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

	@Override
	public String toString() {
		return "User_ [UserID=" + UserID + ", ClientType=" + ClientType + ", UserType=" + UserType + ", UserTimeZoneId=" + UserTimeZoneId
				+ ", ExternalUserID=" + ExternalUserID + ", GroupID=" + GroupID + ", SiteID=" + SiteID + ", NewMessagesCounter=" + NewMessagesCounter
				+ "]";
	}

}
