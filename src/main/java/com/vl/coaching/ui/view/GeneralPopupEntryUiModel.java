/*
 * Immutable row data for GeneralChartPopup, apart from the icon. The two-argument constructor
 * leaves iconResId at 0, which the popup treats as having no icon.
 */
package com.vl.coaching.ui.view;

public class GeneralPopupEntryUiModel {
	private String value;
	private String time;
	private int iconResId;

	public GeneralPopupEntryUiModel(String value, String time) {
		this.value = value;
		this.time = time;
	}

	public GeneralPopupEntryUiModel(String value, String time, int iconResId) {
		this.value = value;
		this.time = time;
		this.iconResId = iconResId;
	}

	public String getValue() {
		return value;
	}

	public String getTime() {
		return time;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
