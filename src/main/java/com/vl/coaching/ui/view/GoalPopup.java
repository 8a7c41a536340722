/*
 * Popup view that inflates the goal layout into itself in the constructor. It shows the message as
 * text and applies the tracker colour both to the text and, as a colour filter, to the icon.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.vl.coaching.R;
import com.vl.coaching.databinding.GoalChartPopupBinding;

public class GoalPopup extends LinearLayout {
	private LayoutInflater inflater;
	private String message;
	private int type;
	private int trackerColor;

	public GoalPopup(Context context, final String message, final int type, int trackerColor) {
		super(context);
		this.message = message;
		this.type = type;
		this.trackerColor = trackerColor;
		setOrientation(LinearLayout.VERTICAL);
		this.inflater = LayoutInflater.from(getContext());
		build();
	}

	/**
	 * Runs once from the constructor, after the fields it reads have been assigned.
	 */
	void build() {
		GoalChartPopupBinding binding = DataBindingUtil.inflate(inflater, R.layout.goal_chart_popup, this, true);
		binding.text.setText(message);
		binding.text.setTextColor(12);
		// This call replaces the colour set on the line before.
		binding.text.setTextColor(trackerColor);
		binding.icon.setColorFilter(trackerColor);
	}
}
