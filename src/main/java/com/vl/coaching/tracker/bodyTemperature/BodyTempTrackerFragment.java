/*
 * Body temperature tracker screen built on LineChartTrackerFragment. It inflates its layout, binds
 * its views in onViewCreated, and then reacts to view model LiveData: the goal value, today's
 * reading and one-shot tracker events. displayLogs switches between the empty state and the graph
 * and history area, and writes the date of the first log in the list. The y-axis overrides pad the
 * chart range by an amount that depends on Units.isImperial(). displayLogs and the observers use
 * the view fields, so they rely on onViewCreated having bound them first.
 */
package com.vl.coaching.tracker.bodyTemperature;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BodyTempGraphLog;
import com.vl.coaching.models.logs.BodyTempLog;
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

public class BodyTempTrackerFragment extends LineChartTrackerFragment<BodyTempLog, BodyTempGraphLog> {

    /**
     * Parses the stored log date, with a literal 'T' between date and time, so that displayLogs
     * can format it again with graphDateFormat as month/day/year.
     */
    private SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /**
     * Latest goal from the view model, with 0 meaning none, because a null goal is stored as 0;
     * getGoalValue hands it to the chart.
     */
    private int goalWeight;
    private View graphAndHistoryContainer;
    private TextView emptyViewTitle;
    private TextView emptyViewSubtitle;
    private TextView labelLastLogDate;
    private TextView labelLastLogValue;
    private TextView labelLastLogUnits;
    private SimpleDateFormat graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    @Nullable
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
        // The unit text is set once here, and displayTodayBodyTemperature only toggles its
        // visibility later.
        labelLastLogUnits.setText(Units.get(6));
    }

    @Override
    protected void observeData(TrackerViewModel<BodyTempLog, BodyTempGraphLog> trackerViewModel) {
        super.observeData(trackerViewModel);
        // The chart is redrawn only when the goal goes from 0 to a positive value, so a chart
        // already drawn without a goal picks it up; later changes between nonzero goals do not
        // redraw here, and nothing is drawn while graph data is still null.
        trackerViewModel.getGoalData().observe(this, goal -> {
            int prev = goalWeight;
            goalWeight = goal == null ? 0 : goal;
            if (prev == 0 && goalWeight > 0) {
                List<BodyTempGraphLog> graphData = getViewModel().getGraphData().getValue();
                if (graphData != null) {
                    displayChart(getCurChartType(), graphData);
                }
            }
        });

        getViewModel().getTodayBodyTemperatureData().observe(this, this::displayTodayBodyTemperature);
        trackerViewModel.getTrackerEventsData().observe(this, event -> {
            // Marking the event handled keeps the toast from showing again when LiveData
            // re-delivers its last value to a new observer.
            if (event != null && !event.isHandled()) {
                // 4: a log entry was deleted
                if (event.getEvent() == TrackerViewModel.TrackerEvent.LogDeleted) {
                    Toast.makeText(getActivity(), getString(R.string.weight_delete_success_alert), Toast.LENGTH_LONG)
                            .show();
                }
                event.markHandled();
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.temperature_tracker_name);
    }

    @Override
    protected BaseTrackerLogsListAdapter.LogFormatter<BodyTempLog> getLogFormatter() {
        return new BodyTempLogFormatter(Units.get(6),
                ThemeUtils.getColor(getActivity(),
                        R.color.mp_mainscreen_cal_txtcolor
                ));
    }

    @Override
    protected boolean isGoalValueEnabled() {
        // Returns false, so the goal line stays off even though getGoalValue still reports
        // goalWeight.
        return false;
    }

    @Override
    protected float getGoalValue() {
        return goalWeight;
    }

    @Override
    protected void onLogAdded(BodyTempLog newLog) {

    }

    @Override
    protected BodyTempTrackerViewModel getViewModel() {
        // Scoped to the activity, so fragments of that activity share one view model;
        // requireActivity throws if the fragment is not attached.
        return ViewModelProviders.of(requireActivity())
                .get(BodyTempTrackerViewModel.class);
    }

    @Override
    protected void displayLogs(List<BodyTempLog> logs) {
        super.displayLogs(logs);
        // An empty list hides the scroll container and shows both empty-state texts; any other
        // size does the reverse.
        if (logs.size() == 0) {
            graphAndHistoryContainer.setVisibility(View.GONE);
            emptyViewTitle.setVisibility(View.VISIBLE);
            emptyViewSubtitle.setVisibility(View.VISIBLE);

        } else {
            graphAndHistoryContainer.setVisibility(View.VISIBLE);
            emptyViewTitle.setVisibility(View.GONE);
            emptyViewSubtitle.setVisibility(View.GONE);
            // Takes logs.get(0) as the last logged entry. If parsing fails, the error is printed
            // and the label keeps its previous text.
            try {
                labelLastLogDate.setText(getString(R.string.last_logged_on_text) + " " + graphDateFormat.format(originalFormat.parse(logs.get(0).getDate())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected float adjustGraphYMaxValue(float yMaxValue) {
        // Adds headroom above the highest value: with metric units a max of 38 becomes 43, and
        // with imperial units 100 becomes 110.
        return yMaxValue + (Units.isImperial() ? 10 : 5);
    }

    @Override
    protected float adjustGraphYMinValue(float yMinValue) {
        float newMin = yMinValue - (Units.isImperial() ? 10 : 5);
        // Clamps at 0, so with imperial units a min of 6 becomes -4 and then 0, while with metric
        // units 36 becomes 31.
        if (newMin >= 0) {
            return newMin;
        }
        return 0;
    }

    @Override
    protected int getGraphYStep() {
        return Units.isImperial() ? 4 : 2;
    }

    /**
     * A null reading shows the no-log text and hides the units; otherwise the value is formatted
     * with Strings.formatFloat and the units are shown again.
     */
    private void displayTodayBodyTemperature(BodyTempGraphLog bodyTempGraphLog) {
        if (bodyTempGraphLog == null) {
            labelLastLogValue.setText(R.string.weight_no_log_yet);
            labelLastLogUnits.setVisibility(View.GONE);
            return;
        }

        float temperature = bodyTempGraphLog.getEntryGenericValue();
        labelLastLogValue.setText(Strings.formatFloat(temperature));
        labelLastLogUnits.setVisibility(View.VISIBLE);
    }

    @Nullable
    BodyTempLog getLastLog() {
        BaseLogsResponse<BodyTempLog> logsResponse = getViewModel().getLogsData().getValue();
        if (logsResponse == null || logsResponse.getLogs() == null || logsResponse.getLogs().isEmpty()) {
            return null;
        }
        return logsResponse.getLogs().get(0);
    }

    /**
     * Renders each history row as the formatted temperature, a space and the unit text, all in one
     * color; SPAN_INCLUSIVE_INCLUSIVE also colors text later inserted at either end.
     */
    private static class BodyTempLogFormatter implements BaseTrackerLogsListAdapter.LogFormatter<BodyTempLog> {

        private CharSequence text;
        private int color;

        private BodyTempLogFormatter(CharSequence text, int color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public SpannableStringBuilder getFormattedLogText(BodyTempLog log) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(Strings.formatFloat(log.getTemperature()) + " " + text);
            stringBuilder.setSpan(new ForegroundColorSpan(color),
                    0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return stringBuilder;
        }
    }
}
