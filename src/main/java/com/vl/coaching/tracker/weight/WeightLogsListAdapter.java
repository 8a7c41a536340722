/*
 * Adapter that renders each WeightLog of a caller-owned list as a history row and reports
 * long-presses to an optional listener for deletion. Rows are inflated only when no view is passed
 * in for reuse. Each bind sets the date, weight, notes and source marker, and stores the log in
 * the view's tag for the long-click handler.
 */
package com.vl.coaching.tracker.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.tracker.LogsListAdapter;
import com.vl.coaching.util.Units;

import java.text.ParseException;
import java.util.List;

public class WeightLogsListAdapter extends LogsListAdapter {

	/**
	 * Held by reference rather than copied, so edits to the caller's list show up in getCount and
	 * getView.
	 */
	private List<WeightLog>	exerciseLogsList	= null;
	private OnDeleteWeightLogListener listener;


	WeightLogsListAdapter(Context context, final List<WeightLog> exerciseLogsList, OnDeleteWeightLogListener listener) {
		super(context);
		this.exerciseLogsList = exerciseLogsList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return exerciseLogsList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.weight_history_listrow, null);
		}
		WeightLog exerciseLog = exerciseLogsList.get(i);
		TextView lblDate = (TextView) view.findViewById(R.id.date_txt);
		TextView lblNotes = (TextView) view.findViewById(R.id.text);
		TextView lblValue = (TextView) view.findViewById(R.id.weight_val);

		try {
			// Dates are reformatted with the base class's originalFormat and targetFormat; a
			// string that fails to parse is shown as it is.
			lblDate.setText(targetFormat.format(originalFormat.parse(exerciseLog.getDate())));
		} catch (ParseException e) {
			lblDate.setText(exerciseLog.getDate());
			e.printStackTrace();
		}
		LinearLayout llFromFitbit = (LinearLayout) view.findViewById(R.id.from_fitbit_ll);
		// The source marker is shown only for logSource "10" and hidden otherwise, so a reused row
		// never keeps a stale marker.
		if(exerciseLog.getLogSource().equalsIgnoreCase("10")) {
			llFromFitbit.setVisibility(View.VISIBLE );
		}else{
			llFromFitbit.setVisibility(View.GONE);
		}
		lblValue.setText(Units.format(exerciseLog.getWeight(), 5));
		lblNotes.setVisibility(View.GONE);
		if(exerciseLog.getNotes() != null && !exerciseLog.getNotes().equalsIgnoreCase("")) {
			lblNotes.setText(exerciseLog.getNotes().trim());
			lblNotes.setVisibility(View.VISIBLE);
		}else {
			lblNotes.setVisibility(View.GONE);
		}
		// The long-click handler reads the row's log back from this tag.
		view.setTag(exerciseLog);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(listener != null) {
					listener.onDeleteWeightLog((WeightLog) v.getTag());
				}
				return false;
			}
		});
		return view;
   	}

	interface OnDeleteWeightLogListener {
		void onDeleteWeightLog(final WeightLog weightLog);
	}
}
