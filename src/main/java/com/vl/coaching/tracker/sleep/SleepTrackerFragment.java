/*
 * Shows the sleep tracker screen: a bar chart and a log list driven by the activity-scoped
 * SleepViewModel, plus labels for today's sleep and the date of the first log. observeData feeds
 * values from the model into the screen. The goal sets isGoalValueEnabled and getGoalValue,
 * today's entry sets the label, and a LogDeleted event shows a toast. The labels are looked up in
 * onViewCreated, so displayLogs and displaySleepToday rely on that having run first.
 */
package com.vl.coaching.tracker.sleep;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.vl.coaching.models.logs.SleepGraphLog;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.tracker.BarChartTrackerFragment;
import com.vl.coaching.tracker.BaseTrackerLogsListAdapter;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepTrackerFragment extends BarChartTrackerFragment<SleepLog, SleepGraphLog>
{
    /**
     * Reads log dates in the form year-month-day, a literal T, then hours, minutes and seconds;
     * graphDateFormat rewrites them as month/day/year for the last-logged label.
     */
    private SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private SimpleDateFormat graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    private TextView lastLogDate;
    private TextView noLogsAvailableTextView;
    private TextView sleepTodayLabel;
    private int sleepGoal;

    public SleepTrackerFragment()
    {
    }


    public static SleepTrackerFragment create() {
        SleepTrackerFragment fragment = new SleepTrackerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sleep_tracker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        sleepTodayLabel = view.findViewById(R.id.sleep_today_label);
        lastLogDate = view.findViewById(R.id.last_log_date);
        noLogsAvailableTextView = view.findViewById(R.id.no_recent_logs_available);
    }

    @Override
    protected boolean isGoalValueEnabled()
    {
        return sleepGoal != 0;
    }

    @Override
    protected float getGoalValue()
    {
        // Uses float division, so a goal of 480 gives 8.0 and a goal of 450 gives 7.5; the
        // fraction is kept here but dropped by the today label.
        return sleepGoal / 60f;
    }

    @Override
    protected void observeData(TrackerViewModel<SleepLog, SleepGraphLog> viewModel)
    {
        super.observeData(viewModel);

        viewModel.getGoalData().observe(this, goal ->
        {
            // A null goal becomes 0, which isGoalValueEnabled treats as no goal.
            sleepGoal = goal == null ? 0 : goal;
        });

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
                    Toast.makeText(getActivity(), getString(R.string.sleep_success_delete), Toast.LENGTH_LONG).show();
                    break;
                }
            }
            event.markHandled();
        } );

        // The model sets an initial null in its constructor, so this delivers at once and the
        // label shows 0 until today's graph entry arrives.
        getViewModel().getTodaySleepData().observe(this, this::displaySleepToday);
    }

    private void displaySleepToday(SleepGraphLog todayStepsLog)
    {
        int numberOfSteps = todayStepsLog == null ? 0 : todayStepsLog.getDuration();
        // Integer division by 60 truncates: a duration of 450 shows as 7, and anything under 60
        // shows as 0.
        sleepTodayLabel.setText(String.valueOf(numberOfSteps / 60));
    }

    @Override
    protected SleepViewModel getViewModel()
    {
        return ViewModelProviders.of(getActivity()).get(SleepViewModel.class);
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.sleep_tracker_title);
    }

    @Override
    protected void displayLogs(List<SleepLog> logs)
    {
        super.displayLogs(logs);

        // With no logs, the date label is hidden and the empty-state text is shown; otherwise the
        // reverse, and the date is taken from the first log in the list.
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
                // If the date fails to parse, the exception is only printed and the label stays
                // visible with the text it already had.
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
    protected void onLogAdded(SleepLog newLog){}

    @Override
    protected BaseTrackerLogsListAdapter.LogFormatter<SleepLog> getLogFormatter()
    {
        // The two strings are the titles for the sleep-time line and the duration line; the two
        // colors are for the titles and the values, in that order.
        return new SleepLogFormatter(getString(R.string.sleep_time),
                                     getString(R.string.slept_for),
                                     ThemeUtils.getColor(getActivity(), R.color.mp_mainscreen_cal_txtcolor),
                                     ThemeUtils.getColor(getActivity(), R.color.title_blue));
    }

    private static class SleepLogFormatter implements BaseTrackerLogsListAdapter.LogFormatter<SleepLog>
    {
        private CharSequence titleText1, titleText2;
        private int colorTitle, colorText;

        private SleepLogFormatter(CharSequence title1, CharSequence title2, int colorTitle, int colorText)
        {
            this.colorTitle = colorTitle;
            this.colorText = colorText;
            titleText1 = title1;
            titleText2 = title2;
        }

        @Override
        public SpannableStringBuilder getFormattedLogText(SleepLog item)
        {
            SpannableStringBuilder sb1 = new SpannableStringBuilder(titleText1);
            sb1.setSpan(new ForegroundColorSpan(colorTitle), 0, sb1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableStringBuilder sb2 = new SpannableStringBuilder(titleText2);
            sb2.setSpan(new ForegroundColorSpan(colorTitle), 0, sb2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableStringBuilder sb3 = new SpannableStringBuilder(" " + item.getSleepTime() + "\n");
            // The span runs from 1 to length minus 1, so the leading space and the trailing
            // newline stay uncoloured. For a value X the text is a space, X and a newline, and
            // only X gets colorText.
            sb3.setSpan(new ForegroundColorSpan(colorText), 1, sb3.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableStringBuilder sb4 = new SpannableStringBuilder(" " + item.getDuration());
            sb4.setSpan(new ForegroundColorSpan(colorText), 1, sb4.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The order gives title1 plus the sleep time on the first line and title2 plus the
            // duration on the second. TextUtils.concat keeps the spans, and the result is wrapped
            // in a new builder to match the return type.
            Spanned span = (Spanned)TextUtils.concat(sb1, sb3, sb2, sb4);
            return new SpannableStringBuilder(span);
        }
    }
}
