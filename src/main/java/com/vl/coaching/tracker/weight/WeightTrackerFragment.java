/*
 * Main weight tracker screen, built on the line-chart base fragment: it shows the latest weight, a
 * history list and a chart with an optional goal line. Its data comes from the activity-scoped
 * WeightTrackerViewModel. observeData adds observers for the goal, today's weight and delete
 * events on top of the base ones, and displayLogs switches between the empty state and the
 * chart-and-history container. The goal, axis padding and step values feed the base chart code and
 * depend on Units.isImperial(). getLastLog exposes the newest cached log to WeightTrackerActivity.
 */
package com.vl.coaching.tracker.weight;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.WeightGraphLog;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.tracker.BaseTrackerLogsListAdapter;
import com.vl.coaching.tracker.LineChartTrackerFragment;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.ThemeUtils;
import com.vl.coaching.util.Units;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WeightTrackerFragment extends LineChartTrackerFragment<WeightLog,WeightGraphLog>{
	
	private TextView labelLastLogDate;
	private TextView labelLastLogValue;
	private TextView labelLastLogUnits;
	
	private TextView emptyViewTitle;
	private TextView emptyViewSubtitle;
	
	private View graphAndHistoryContainer;
	
	/**
	 * Parses the logs' date strings and renders them as month/day/year for the last-logged label.
	 */
	private SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
	private SimpleDateFormat graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_weight_tracker, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		graphAndHistoryContainer = view.findViewById(R.id.scrollView1);
		emptyViewTitle = view.findViewById(R.id.empty_view_title);
		emptyViewSubtitle = view.findViewById(R.id.empty_view_subtitle);
		
		labelLastLogDate = view.findViewById(R.id.last_log_date);
		labelLastLogValue = view.findViewById(R.id.last_logged_value);
		labelLastLogUnits = view.findViewById(R.id.last_logged_units);
		labelLastLogUnits.setText(Units.get(5));
	}
	
	/**
	 * Goal from the view model, where 0 means no goal; isGoalValueEnabled and getGoalValue read it
	 * whenever the chart is drawn.
	 */
	private int goalWeight;
	
	@Override
	protected void observeData(TrackerViewModel<WeightLog, WeightGraphLog> viewModel) {
		super.observeData(viewModel);
		viewModel.getGoalData().observe(this, value -> {
			// The previous value is kept so that the redraw below happens only on the change from
			// no goal to a goal, e.g. 0 to 75; a later change such as 75 to 74 does not trigger it
			// here.
			int prev = goalWeight;
			// A null goal is treated as 0, which disables the goal line.
			goalWeight = value == null ? 0 : value;
			// redraw the chart once a goal becomes available so the goal line is shown
			if (prev == 0 && goalWeight > 0) {
				List<WeightGraphLog> graphLogs = getViewModel().getGraphData().getValue();
				if (graphLogs != null) {
					displayChart(getCurChartType(), graphLogs);
				}
			}
		});
		
		getViewModel().getTodayWeightData().observe(this, new Observer<WeightGraphLog>() {
			@Override
			public void onChanged(WeightGraphLog weightLog) {
				displayTodayWeight(weightLog);
			}
		});
		
		// Only LogDeleted shows a toast, but every unhandled event that reaches this observer is
		// marked handled.
		viewModel.getTrackerEventsData().observe(this, new Observer<TrackerViewModel.Event>() {
			@Override
			public void onChanged(TrackerViewModel.Event event) {
				if (event != null && !event.isHandled()) {
					switch (event.getEvent()) {
						case TrackerViewModel.TrackerEvent.LogDeleted: // log deleted
							Toast.makeText(getActivity(), getString(R.string.weight_delete_success_alert), Toast.LENGTH_LONG).show();
							break;
					}
					event.markHandled();
				}
			}
		});
	}
	
	@Override
	protected String getScreenTitle() {
		return getString(R.string.weight_tracker_title);
	}
	
	@Override
	protected BaseTrackerLogsListAdapter.LogFormatter<WeightLog> getLogFormatter() {
		return new WeightLogFormatter(
				Units.get(5),
				ThemeUtils.getColor(getActivity(), R.color.mp_mainscreen_cal_txtcolor));
	}
	
	@Override
	protected boolean isGoalValueEnabled() {
		return goalWeight > 0;
	}
	
	@Override
	protected float getGoalValue() {
		return goalWeight;
	}
	
	@Override
	protected WeightTrackerViewModel getViewModel() {
		return ViewModelProviders.of(getActivity()).get(WeightTrackerViewModel.class);
	}
	
	@Override
	protected void displayLogs(List<WeightLog> logs) {
		super.displayLogs(logs);
		
		// With no logs, the container is hidden and the empty-state texts are shown; otherwise the
		// first log's date fills the last-logged label.
		if(logs.size() == 0) {
			graphAndHistoryContainer.setVisibility(View.GONE);
			emptyViewTitle.setVisibility(View.VISIBLE);
			emptyViewSubtitle.setVisibility(View.VISIBLE);
		} else {
			graphAndHistoryContainer.setVisibility(View.VISIBLE);
			emptyViewTitle.setVisibility(View.GONE);
			emptyViewSubtitle.setVisibility(View.GONE);
			try {
				// logs.get(0) is taken as the most recent log; a date that fails to parse leaves
				// the label unchanged.
				labelLastLogDate.setText(getString(R.string.last_logged_on_text) + " " + graphDateFormat.format( originalFormat.parse(logs.get(0).getDate()) ));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected float adjustGraphYMaxValue(float value) {
		// Adds headroom above the highest point: 10 in imperial units, 5 otherwise, e.g. a top
		// value of 82 kg becomes 87.
		return value + (Units.isImperial() ? 10 : 5);
	}
	
	@Override
	protected float adjustGraphYMinValue(float value) {
		// Subtracts the same margin but clamps at 0, e.g. 3 kg gives 0 rather than -2.
		value -= Units.isImperial() ? 10 : 5;
		if (value >= 0) {
			return value;
		} else {
			return 0;
		}
	}
	
	@Override
	protected int getGraphYStep() {
		// Y-axis step, twice as large in imperial units, matching the doubled margins above.
		return Units.isImperial() ? 4 : 2;
	}
	
	
	@Override
	protected void onLogAdded(WeightLog validatedLog) {}
	
	/**
	 * Formats each history entry as the weight followed by the unit text, all in one color.
	 */
	private static class WeightLogFormatter implements BaseTrackerLogsListAdapter.LogFormatter<WeightLog> {
		private @ColorInt int color;
		private CharSequence text;
		
		private WeightLogFormatter(CharSequence text, @ColorInt int color) {
			this.text = text;
			this.color = color;
		}
		@Override
		public SpannableStringBuilder getFormattedLogText(WeightLog log) {
			SpannableStringBuilder stb = new SpannableStringBuilder(Strings.formatFloat(log.getWeight()) + " "+ text);
			// The span covers the whole string, both number and unit.
			stb.setSpan(new ForegroundColorSpan(color), 0, stb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			return stb;
		}
	}
	
	/**
	 * Null means there is no entry yet, so the placeholder text is shown and the units are hidden;
	 * otherwise the entry's generic value is shown with the units.
	 */
	private void displayTodayWeight(WeightGraphLog weightLog) {
		if (weightLog == null) {
			labelLastLogValue.setText(R.string.weight_no_log_yet);
			labelLastLogUnits.setVisibility(View.GONE);
		} else {
			float val = weightLog.getEntryGenericValue();
			labelLastLogValue.setText(Strings.formatFloat(val));
			labelLastLogUnits.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the first element of the cached logs response, or null when logs have not loaded or
	 * the list is empty; WeightTrackerActivity uses it as the add screen's default.
	 */
	WeightLog getLastLog() {
		BaseLogsResponse<WeightLog> logsResponse = getViewModel().getLogsData().getValue();
		if (logsResponse != null) {
			List<WeightLog> list = logsResponse.getLogs();
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		}
		return null;
	}
}
