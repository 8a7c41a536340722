/*
 * Step tracker screen: a bar chart and a log list from the activity-scoped StepsViewModel, plus a
 * grouped count of today's steps and the date of the first log. observeData stores the goal for
 * the chart's goal line, sends today's entry to the label, and shows a toast when a log is
 * deleted. The views are found in onViewCreated, which displayLogs and displayStepsToday depend
 * on. StepLogFormatter formats each row as the grouped count followed by the units string.
 */
package com.vl.coaching.tracker.step;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.StepGraphLog;
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.tracker.BarChartTrackerFragment;
import com.vl.coaching.tracker.BaseTrackerLogsListAdapter;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepTrackerFragment extends BarChartTrackerFragment<StepLog, StepGraphLog>
{
    /**
     * graphDateFormat writes month/day/year; originalFormat reads the year-month-day, T,
     * hours:minutes:seconds strings stored on the logs.
     */
    private SimpleDateFormat graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    private SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private TextView lastLogDate;
    private TextView noLogsAvailableTextView;
    private TextView numberOfStepsTodayLabel;
    private int stepGoal;


    public StepTrackerFragment()
    {
    }

    public static StepTrackerFragment create() {
        StepTrackerFragment fragment = new StepTrackerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step_tracker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        numberOfStepsTodayLabel = view.findViewById(R.id.number_of_steps_today_label);
        lastLogDate = view.findViewById(R.id.last_log_date);
        noLogsAvailableTextView = view.findViewById(R.id.no_recent_logs_available);
    }

    @Override
    protected void observeData(TrackerViewModel<StepLog, StepGraphLog> viewModel)
    {
        super.observeData(viewModel);

        viewModel.getGoalData().observe(this, goal ->
        {
            // A null goal becomes 0, which isGoalValueEnabled treats as no goal.
            stepGoal = goal == null ? 0 : goal;
        });

        getViewModel().getTodayStepsData().observe(this, this::displayStepsToday);

        viewModel.getTrackerEventsData().observe(this, event ->
        {
            // Events already handled are skipped. Every other event is marked handled after the
            // switch, even if it is not LogDeleted.
            if(event == null || event.isHandled())
                return;

            switch (event.getEvent())
            {
                // Log deleted
                case TrackerViewModel.TrackerEvent.LogDeleted:
                {
                    Toast.makeText(getActivity(), getString(R.string.steps_success_delete), Toast.LENGTH_LONG).show();
                    break;
                }
            }
            event.markHandled();
        } );
    }

    @Override
    protected StepsViewModel getViewModel()
    {
        return ViewModelProviders.of(getActivity()).get(StepsViewModel.class);
    }

    @Override
    protected boolean isGoalValueEnabled()
    {
        return stepGoal != 0;
    }

    @Override
    protected float getGoalValue()
    {
        // Returned unscaled, so a goal of 10000 puts the goal line at 10000.
        return stepGoal;
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.step_tracker_title);
    }

    private void displayStepsToday(StepGraphLog todayStepsLog)
    {
        // A null entry shows as 0 steps.
        int numberOfSteps = todayStepsLog == null ? 0 : todayStepsLog.getSteps();
        numberOfStepsTodayLabel.setText(Strings.formatNumberGrouping(numberOfSteps));
    }

    @Override
    protected void displayLogs(List<StepLog> logs)
    {
        super.displayLogs(logs);

        // An empty list hides the date label and shows the no-logs text; otherwise the date comes
        // from the first log in the list.
        if(logs.size() == 0)
        {
            lastLogDate.setVisibility(View.GONE);
            noLogsAvailableTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            noLogsAvailableTextView.setVisibility(View.GONE);
            lastLogDate.setVisibility(View.VISIBLE);

            try
            {
                // A parse failure is printed and skipped, leaving the label visible with its
                // previous text.
                Date date = originalFormat.parse(logs.get(0).getDate());
                String formattedDate = graphDateFormat.format(date);
                lastLogDate.setText(getString(R.string.last_logged_on_text) + " " + formattedDate);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLogAdded(StepLog newLog){}

    @Override
    protected BaseTrackerLogsListAdapter.LogFormatter<StepLog> getLogFormatter()
    {
        // Passes the units label and the single color used for the whole row.
        return new StepLogFormatter(getString(R.string.units_steps),
                ThemeUtils.getColor(getActivity(), R.color.mp_mainscreen_cal_txtcolor));
    }

    private static class StepLogFormatter implements BaseTrackerLogsListAdapter.LogFormatter<StepLog>
    {
        private CharSequence text;
        private int color;

        private StepLogFormatter(CharSequence text, int color)
        {
            this.text = text;
            this.color = color;
        }

        @Override
        public SpannableStringBuilder getFormattedLogText(StepLog item)
        {
            SpannableStringBuilder sb;
            // The text is the grouped count, a space, then the units text. The span covers the
            // whole string, so the count and the units share one colour.
            sb = new SpannableStringBuilder(Strings.formatNumberGrouping(item.getSteps()) + " " + text);
            sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return sb;
        }
    }
}
