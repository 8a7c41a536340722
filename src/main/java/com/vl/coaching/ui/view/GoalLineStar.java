/*
 * Wraps a single chart point at (minX, goal) into a LineDataSet. The point is drawn as a star icon
 * tinted with the given colour and carries the message model as its data. Circles, value labels
 * and highlight colour are turned off, so only the icon shows.
 */
package com.vl.coaching.ui.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.ui.view.graph.GoalPopupEntryUiModel;

import java.util.ArrayList;
import java.util.List;

public class GoalLineStar {
	private LineDataSet dataSet;
	private float minX;
	private float goal;
	private int color;
	private GoalPopupEntryUiModel message;

	public GoalLineStar(float minX, float goal, int color, GoalPopupEntryUiModel message) {
		this.minX = minX;
		this.goal = goal;
		this.color = color;
		this.message = message;
		buildLine();
	}

	private void buildLine() {
		List<Entry> feedPoints = new ArrayList<Entry>();

		// Goal line that looks like a star
		Drawable drawable = App.get().getDrawable(R.drawable.ic_star).mutate();
		drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		// The icon is passed through the Entry constructor that takes a Drawable, and the message
		// is attached with setData for whoever reads the entry later.
		Entry e1 = new Entry(minX, goal, drawable);
		e1.setData(message);
		feedPoints.add(e1);

		LineDataSet dataSet = new LineDataSet(feedPoints, "Goal");
		dataSet.setDrawCircles(false);
		dataSet.setDrawValues(false);
		dataSet.setLineWidth(10);
		dataSet.setHighLightColor(Color.TRANSPARENT);
		this.dataSet = dataSet;
	}

	public LineDataSet getDataSet() {
		return dataSet;
	}
}
