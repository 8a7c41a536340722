package com.vl.coaching.ui.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup shown for a selected chart point: a title (the date) over its rows. The rows are
 * copied in; rows added later through getList() show in the popup.
 */
public class GeneralPopupUiModel {
	private String title;
	private ArrayList<GeneralPopupEntryUiModel> list;

	public GeneralPopupUiModel(String title, List<GeneralPopupEntryUiModel> list) {
		this.title = title;
		this.list = new ArrayList<>(list);
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<GeneralPopupEntryUiModel> getList() {
		return list;
	}
}
