/*
 * Carries one user's body measurements and a set of settings flags, which Gson reads from or
 * writes to JSON. Each private field is bound to an exact JSON key by @SerializedName. The paired
 * getters and setters only read or write that field, with no validation or conversion. Every field
 * is a boxed type, so a key missing from the JSON leaves it null rather than 0 or false. toString
 * concatenates all thirteen fields for logging.
 */
package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metrics {

	/**
	 * Height arrives as two separate integers, feet and inches; nothing here combines or
	 * normalises them, so an inch value of 14 is stored as 14 rather than carried into feet.
	 */
	@SerializedName("HeightFt")
	@Expose
	private Integer HeightFt;
	@SerializedName("HeightInch")
	@Expose
	private Integer HeightInch;
	/**
	 * Gson reads these weights as whole numbers: 150 parses, but a fractional JSON value such as
	 * 150.5 makes deserialization fail with JsonSyntaxException rather than being rounded.
	 */
	@SerializedName("StartWeight")
	@Expose
	private Integer StartWeight;
	@SerializedName("CurrentWeight")
	@Expose
	private Integer CurrentWeight;
	@SerializedName("GoalWeight")
	@Expose
	private Integer GoalWeight;
	/**
	 * Kept as the raw text the JSON supplied; no date parsing or format check happens in this
	 * class.
	 */
	@SerializedName("UserLogDate")
	@Expose
	private String UserLogDate;
	/**
	 * A boxed Boolean gives three states: true, false, and null when the reply omitted the key.
	 */
	@SerializedName("isOpenPopupSettings")
	@Expose
	private Boolean isOpenPopupSettings;
	@SerializedName("isOpenPopupExerciseEndPlan")
	@Expose
	private Boolean isOpenPopupExerciseEndPlan;
	@SerializedName("isConnectFitbit")
	@Expose
	private Boolean isConnectFitbit;
	/**
	 * Gson reads a JSON string here with Boolean.parseBoolean, so "true" in any letter case gives
	 * true and any other text, "Y" included, gives false.
	 */
	@SerializedName("DidyouknowPreferencesYN")
	@Expose
	private Boolean DidyouknowPreferencesYN;
	/**
	 * Stored as the raw integer code; this class maps it to no unit and checks no range.
	 */
	@SerializedName("MeasurementSystem")
	@Expose
	private Integer MeasurementSystem;
	@SerializedName("CSSPaletteId")
	@Expose
	private Integer CSSPaletteId;
	@SerializedName("HasSettingsSet")
	@Expose
	private Boolean HasSettingsSet;

	/**
	 * 
	 * @return
	 *     The HeightFt
	 */
	public Integer getHeightFt() {
		// Returns null, not 0, when the key was missing, so unboxing the result into an int throws
		// NullPointerException.
		return HeightFt;
	}

	/**
	 * 
	 * @param HeightFt
	 *     The HeightFt
	 */
	public void setHeightFt(Integer HeightFt) {
		this.HeightFt = HeightFt;
	}

	/**
	 * 
	 * @return
	 *     The HeightInch
	 */
	public Integer getHeightInch() {
		return HeightInch;
	}

	/**
	 * 
	 * @param HeightInch
	 *     The HeightInch
	 */
	public void setHeightInch(Integer HeightInch) {
		this.HeightInch = HeightInch;
	}

	/**
	 * 
	 * @return
	 *     The StartWeight
	 */
	public Integer getStartWeight() {
		return StartWeight;
	}

	/**
	 * 
	 * @param StartWeight
	 *     The StartWeight
	 */
	public void setStartWeight(Integer StartWeight) {
		this.StartWeight = StartWeight;
	}

	/**
	 * 
	 * @return
	 *     The CurrentWeight
	 */
	public Integer getCurrentWeight() {
		return CurrentWeight;
	}

	/**
	 * 
	 * @param CurrentWeight
	 *     The CurrentWeight
	 */
	public void setCurrentWeight(Integer CurrentWeight) {
		this.CurrentWeight = CurrentWeight;
	}

	/**
	 * 
	 * @return
	 *     The GoalWeight
	 */
	public Integer getGoalWeight() {
		return GoalWeight;
	}

	/**
	 * 
	 * @param GoalWeight
	 *     The GoalWeight
	 */
	public void setGoalWeight(Integer GoalWeight) {
		this.GoalWeight = GoalWeight;
	}

	/**
	 * 
	 * @return
	 *     The UserLogDate
	 */
	public String getUserLogDate() {
		return UserLogDate;
	}

	/**
	 * 
	 * @param UserLogDate
	 *     The UserLogDate
	 */
	public void setUserLogDate(String UserLogDate) {
		this.UserLogDate = UserLogDate;
	}

	/**
	 * 
	 * @return
	 *     The isOpenPopupSettings
	 */
	public Boolean getIsOpenPopupSettings() {
		return isOpenPopupSettings;
	}

	/**
	 * 
	 * @param isOpenPopupSettings
	 *     The isOpenPopupSettings
	 */
	public void setIsOpenPopupSettings(Boolean isOpenPopupSettings) {
		this.isOpenPopupSettings = isOpenPopupSettings;
	}

	/**
	 * 
	 * @return
	 *     The isOpenPopupExerciseEndPlan
	 */
	public Boolean getIsOpenPopupExerciseEndPlan() {
		return isOpenPopupExerciseEndPlan;
	}

	/**
	 * 
	 * @param isOpenPopupExerciseEndPlan
	 *     The isOpenPopupExerciseEndPlan
	 */
	public void setIsOpenPopupExerciseEndPlan(Boolean isOpenPopupExerciseEndPlan) {
		this.isOpenPopupExerciseEndPlan = isOpenPopupExerciseEndPlan;
	}

	/**
	 * 
	 * @return
	 *     The isConnectFitbit
	 */
	public Boolean getIsConnectFitbit() {
		return isConnectFitbit;
	}

	/**
	 * 
	 * @param isConnectFitbit
	 *     The isConnectFitbit
	 */
	public void setIsConnectFitbit(Boolean isConnectFitbit) {
		this.isConnectFitbit = isConnectFitbit;
	}

	/**
	 * 
	 * @return
	 *     The DidyouknowPreferencesYN
	 */
	public Boolean getDidyouknowPreferencesYN() {
		return DidyouknowPreferencesYN;
	}

	/**
	 * 
	 * @param DidyouknowPreferencesYN
	 *     The DidyouknowPreferencesYN
	 */
	public void setDidyouknowPreferencesYN(Boolean DidyouknowPreferencesYN) {
		this.DidyouknowPreferencesYN = DidyouknowPreferencesYN;
	}

	/**
	 * 
	 * @return
	 *     The MeasurementSystem
	 */
	public Integer getMeasurementSystem() {
		return MeasurementSystem;
	}

	/**
	 * 
	 * @param MeasurementSystem
	 *     The MeasurementSystem
	 */
	public void setMeasurementSystem(Integer MeasurementSystem) {
		this.MeasurementSystem = MeasurementSystem;
	}

	/**
	 * 
	 * @return
	 *     The CSSPaletteId
	 */
	public Integer getCSSPaletteId() {
		return CSSPaletteId;
	}

	/**
	 * 
	 * @param CSSPaletteId
	 *     The CSSPaletteId
	 */
	public void setCSSPaletteId(Integer CSSPaletteId) {
		this.CSSPaletteId = CSSPaletteId;
	}

	/**
	 * 
	 * @return
	 *     The HasSettingsSet
	 */
	public Boolean getHasSettingsSet() {
		return HasSettingsSet;
	}

	/**
	 * 
	 * @param HasSettingsSet
	 *     The HasSettingsSet
	 */
	public void setHasSettingsSet(Boolean HasSettingsSet) {
		this.HasSettingsSet = HasSettingsSet;
	}

	@Override
	public String toString() {
		// Fields are listed in declaration order, and each unset one prints as null.
		return "Metrics [HeightFt=" + HeightFt + ", HeightInch=" + HeightInch + ", StartWeight=" + StartWeight + ", CurrentWeight=" + CurrentWeight
				+ ", GoalWeight=" + GoalWeight + ", UserLogDate=" + UserLogDate + ", isOpenPopupSettings=" + isOpenPopupSettings
				+ ", isOpenPopupExerciseEndPlan=" + isOpenPopupExerciseEndPlan + ", isConnectFitbit=" + isConnectFitbit + ", DidyouknowPreferencesYN="
				+ DidyouknowPreferencesYN + ", MeasurementSystem=" + MeasurementSystem + ", CSSPaletteId=" + CSSPaletteId + ", HasSettingsSet="
				+ HasSettingsSet + "]";
	}

}
