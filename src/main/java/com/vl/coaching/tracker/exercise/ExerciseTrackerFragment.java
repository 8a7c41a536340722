/*
 * Shows the user's exercise logs. It fetches the log list, fills a header with the latest value
 * and today's total, fills a history list, and draws a duration graph for the week, month or
 * quarter picked in a radio group. onViewCreated builds the graph and header views and asks the
 * data loader for logs, and onDataResponse keeps them in exerciseLogs and passes them to
 * displayLogs, which chooses the period and calls getGraphData. Graph series are cached per
 * period, and curGraphType decides which reply may redraw the graph. Callbacks check view fields
 * for null because they can arrive after onDestroyView has cleared them.
 */
package com.vl.coaching.tracker.exercise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.ExerciseGraphModel;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.ExerciseGraphDataResponse;
import com.vl.coaching.models.responses.ExerciseLogsResponse;
import com.vl.coaching.models.responses.UserGoalResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.GraphView;
import com.vl.coaching.provant.LinearListView;
import com.vl.coaching.provant.Util;
import com.vl.coaching.tracker.TrackerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Gets log lists through DataLoadingCallback and delete requests from the history list's adapter
 * through OnDeleteExerciseLogListener.
 */
public class ExerciseTrackerFragment extends TrackerFragment<ExerciseLog> implements
        DataLoadingCallback<ExerciseLogsResponse>, ExerciseLogsListAdapter.OnDeleteExerciseLogListener {

    // UI Components
    private TextView noLogsAvailableTextView;
    private TextView lastLoggedOnTextView;
    private TextView lastLoggedValueTextView;
    private RadioGroup categaryGroup;
    private LinearListView mExerciseHistoryLv;
    private CustomDialog mCustomDialog;
    /**
     * Graph built in code rather than inflated; it is null outside the view's lifetime, and the
     * async callbacks rely on that check.
     */
    private GraphView map = null;
    private View lastLogLayout;

    /**
     * Kept past onDestroyView, so a recreated view can draw these logs at once and skip the
     * loading dialog.
     */
    private List<ExerciseLog> exerciseLogs;


    /**
     * Cache of graph series keyed by "Week", "Month" or "Quarter". It is created in onCreate, so
     * it outlives view recreation.
     */
    private HashMap<String, List<ExerciseGraphModel>> graphData;
    /**
     * Period the user last chose. Graph replies for any other period are cached but not drawn.
     */
    private String curGraphType;

    public static ExerciseTrackerFragment create() {
        ExerciseTrackerFragment fragment = new ExerciseTrackerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        graphData = new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_tracker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        //Get the margin for left and justify the x-points.
        Constants.MARGIN = (float) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 5) / 100;

        mExerciseHistoryLv = (LinearListView) view.findViewById(R.id.weight_history_listview);
        categaryGroup = (RadioGroup) view.findViewById(R.id.categary_group);
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_Layout);

        final RadioGroup group_category = (RadioGroup) view.findViewById(R.id.categary_group);

        group_category.setVisibility(View.VISIBLE);
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        map = new GraphView(getActivity());
        map.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        // Graph height is 35% of the screen height; 1920 px gives 672.
        map.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.35));
        map.setGraphBorderLineColor(Color.GRAY);
        map.setTextColor(Color.GRAY);
        map.setGraphMainLineColor(Color.GRAY);
        map.setCircleColor(getResources().getColor(R.color.graph_clircle_color));
        map.setGraphFillColor(getResources().getColor(R.color.graph_fill_color));
        // Radius is set through a static method, not on this instance.
        GraphView.setmRadius(15);
        map.setBackgroundColor(Color.WHITE);
        lastLogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_last_logged_date, null);
        ((TextView) lastLogLayout.findViewById(R.id.units)).setText(getString(R.string.exercise_units_min));
        ll.addView(lastLogLayout);
        ll.addView(map);
        // Index 0 puts the header and graph above whatever the layout already holds.
        top_layout.addView(ll, 0);

        ((ImageView) view.findViewById(R.id.last_log_image)).setImageResource(R.drawable.ic_activity);
        lastLoggedOnTextView = (TextView) lastLogLayout.findViewById(R.id.last_logged_on);
        lastLoggedValueTextView = (TextView) lastLogLayout.findViewById(R.id.last_logged_value);
        noLogsAvailableTextView = (TextView) view.findViewById(R.id.no_recent_logs_available);


        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(getActivity());
        }

        // On the first load the dialog covers the wait. With logs kept from an earlier view, they
        // are shown at once, and the refetch below still runs.
        if (exerciseLogs == null) {
            mCustomDialog.show();
        } else {
            displayLogs(exerciseLogs);
        }
        // On failure the dialog is closed and an alert shown, unless the view is already gone
        // (dialog field cleared).
        App.getDataLoaderManager().getExerciseLogs(this, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception exception) {
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.dismiss();
                Util.showAlert(getActivity(), getResources().getString(R.string.general_alert), getResources().getString(R.string.failure_alert_body), false, true);
            }
        });

        // Only children 0, 2 and 4 are compared with checkedId. The checked one gets white text
        // and the other two the normal radio colour. curGraphType is set before the fetch so the
        // reply for this period is the one drawn.
        group_category.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getChildAt(0).getId() == checkedId) {
                    ((RadioButton) group.getChildAt(0)).setTextColor(getResources().getColor(android.R.color.white));
                    ((RadioButton) group.getChildAt(2)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    ((RadioButton) group.getChildAt(4)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    curGraphType = "Week";
                    getGraphData("Week");
                } else if (group.getChildAt(2).getId() == checkedId) {
                    ((RadioButton) group.getChildAt(2)).setTextColor(getResources().getColor(android.R.color.white));
                    ((RadioButton) group.getChildAt(0)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    ((RadioButton) group.getChildAt(4)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    curGraphType = "Month";
                    getGraphData("Month");
                } else if (group.getChildAt(4).getId() == checkedId) {
                    ((RadioButton) group.getChildAt(4)).setTextColor(getResources().getColor(android.R.color.white));
                    ((RadioButton) group.getChildAt(0)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    ((RadioButton) group.getChildAt(2)).setTextColor(getResources().getColor(R.color.provant_radio_text_color));
                    curGraphType = "Quarter";
                    getGraphData("Quarter");
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;

        mExerciseHistoryLv = null;
        categaryGroup = null;
        lastLogLayout = null;
        mCustomDialog = null;

        lastLoggedOnTextView = null;
        lastLoggedValueTextView = null;
        noLogsAvailableTextView = null;
    }

    @Override
    public void onDataResponse(ExerciseLogsResponse response) {
        // Any of these being null means the view was destroyed, so the reply is dropped.
        if (mCustomDialog == null || lastLogLayout == null || map == null || mExerciseHistoryLv == null) {
            return;
        }
        // Closes the dialog that onViewCreated showed on a first load.
        if (exerciseLogs == null) {
            mCustomDialog.dismiss();
        }

        // A null reply keeps the previous exerciseLogs and only shows the failure alert.
        if (response == null) {
            mCustomDialog.dismiss();
            Util.showAlert(getActivity(), getResources().getString(R.string.general_alert), getResources().getString(R.string.failure_alert_body), false, true);
            return;
        } else
            exerciseLogs = response.getExerciseLogs();
        displayLogs(response.getExerciseLogs());

    }

    /**
     * Treats entry 0 as the latest log. An empty list hides the header, graph and period picker,
     * shows the no-logs text, and still sets an adapter so old rows disappear.
     */
    private void displayLogs(final List<ExerciseLog> logs) {
        int count = logs.size();
        if (count == 0) {
            lastLogLayout.setVisibility(View.GONE);
            lastLoggedOnTextView.setVisibility(View.GONE);
            lastLoggedValueTextView.setVisibility(View.GONE);
            lastLogValue = 0;
            noLogsAvailableTextView.setVisibility(View.VISIBLE);
            final ExerciseLogsListAdapter adapter = new ExerciseLogsListAdapter(
                    getActivity(), logs, this);
            mExerciseHistoryLv.setAdapter(adapter);
            map.setVisibility(View.GONE);
            categaryGroup.setVisibility(View.GONE);
        } else {

            lastLogLayout.setVisibility(View.VISIBLE);
            map.setVisibility(View.VISIBLE);
            categaryGroup.setVisibility(View.VISIBLE);

            noLogsAvailableTextView.setVisibility(View.GONE);

            String graphType = null;
            // Maps the checked button to a period. With no button checked the type stays null.
            switch (categaryGroup.getCheckedRadioButtonId()) {
                case R.id.radio0:
                    graphType = "Week";
                    break;
                case R.id.radio1:
                    graphType = "Month";
                    break;
                case R.id.radio2:
                    graphType = "Quarter";
                    break;
                default:
                    graphType = null;
                    break;
            }

            curGraphType = graphType;
            getGraphData(graphType);

            // Header value before it is overwritten by today's total below.
            lastLogValue = logs.get(0).getDuration();

            try {
                lastLoggedOnTextView.setVisibility(View.VISIBLE);
                lastLoggedValueTextView.setVisibility(View.VISIBLE);
                lastLoggedValueTextView.setText("" + Math.round(lastLogValue));
                // Reformats the server timestamp as month/day/year. Any parse error is caught, so
                // the label may keep its old text.
                lastLoggedOnTextView.setText(getString(R.string.last_logged_on_text) + " " + graphDateFormat.format(originalFormat.parse(logs.get(0).getDate())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ExerciseLogsListAdapter adapter = new ExerciseLogsListAdapter(getActivity(), logs, this);
            mExerciseHistoryLv.setAdapter(adapter);

            // Adds up the durations of logs whose day, as MM/dd/yyyy, equals today's. For example,
            // 20 and 15 minutes today plus 30 yesterday give 35. This replaces the value set
            // above, and with nothing logged today it shows 0.
            int sumOfTodayLogs = 0;
            for (int i = 0; i < logs.size(); i++) {
                try {
                    String timestampStr = logs.get(i).getDate();
                    Date date = originalFormat.parse(timestampStr);
                    String dateStr = lastLogDisplayFormat.format(date);
                    if (dateStr.equals(lastLogDisplayFormat.format(Calendar.getInstance().getTime())))
                        sumOfTodayLogs = sumOfTodayLogs + logs.get(i).getDuration();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Runs on every pass; after the last one the label holds the full total.
                lastLoggedValueTextView.setText("" + Math.round(sumOfTodayLogs));
            }
            // Closes the dialog on every non-empty display, whether or not this was the first
            // load.
            mCustomDialog.dismiss();
        }
    }

    @Override
    protected void onLogAdded(ExerciseLog log) {
        addNewLog(log);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.exercise_tracker_title);
    }

    private void addNewLog(final ExerciseLog exerciseLog) {
    }

    /**
     * Removes the log locally and, only while the view exists, redraws at once, then refetches
     * from the server. Nothing happens if the log is not in the list (remove uses equals).
     */
    private void deleteLog(ExerciseLog exerciseLog) {
        if (exerciseLogs.remove(exerciseLog) && mExerciseHistoryLv != null) {
            displayLogs(exerciseLogs);
            App.getDataLoaderManager().getExerciseLogs(this, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception exception) {
                    if (mCustomDialog == null) {
                        return;
                    }
                    Util.showAlert(getActivity(), getResources().getString(R.string.general_alert), getResources().getString(R.string.failure_alert_body), false, true);
                }
            });
        }
    }

    /**
     * A cached series is drawn at once and no dialog is shown. Otherwise a dialog owned by this
     * call is shown. In both cases the series is fetched again and the cache updated, and the goal
     * is requested again.
     */
    private void getGraphData(final String type) {
        final CustomDialog graphDialog;
        if (graphData.get(type) != null) {
            graphDialog = null;
            displayGraphData(type, graphData.get(type));
        } else {
            graphDialog = new CustomDialog(getActivity());
            graphDialog.show();
        }
        App.getDataLoaderManager().getExerciseGraphData(type, new DataLoadingCallback<ExerciseGraphDataResponse>() {
            @Override
            public void onDataResponse(ExerciseGraphDataResponse response) {
                if (graphDialog != null)
                    graphDialog.dismiss();
                if (response != null && response.getGraphModelsList() != null) {
                    graphData.put(type, response.getGraphModelsList());
                    // Say the user picks Month and then Quarter: a late Month reply is cached but
                    // not drawn over the Quarter graph.
                    if (type.equals(curGraphType))
                        displayGraphData(type, response.getGraphModelsList());
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception exception) {
                if (graphDialog != null)
                    graphDialog.dismiss();
            }
        });

        // Sets a goal line on the graph only when the goal is positive and the view still exists.
        App.getDataLoaderManager().getGoalSettings(new DataLoadingCallback<UserGoalResponse>() {
            @Override
            public void onDataResponse(UserGoalResponse response) {
                if (response == null) return;
                // The view may already be destroyed when the goal arrives
                if (response.getUserGoals().getGoalExercise() > 0 && map != null)
                    map.setGoal(response.getUserGoals().getGoalExercise());
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception exception) {
                exception.printStackTrace();
                // Goal errors are only logged and sent to Crashlytics, and the graph keeps its
                // data.
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        });
    }

    /**
     * Builds arrays one slot longer than the series. Slot 0 is a leading point labelled with the
     * previous day or date, and it repeats the last value. Durations [10, 25, 5] give values [5,
     * 10, 25, 5] with max 25. Week labels are short weekday names; other periods use MM/dd/yyyy.
     */
    private void displayGraphData(String type, List<ExerciseGraphModel> response) {
        int maxVlaue = 0;
        int[] values = new int[0];
        String[] dates = new String[0];
        // An empty series leaves empty arrays and max 0, so the graph is redrawn with no points.
        if (!response.isEmpty()) {
            values = new int[response.size() + 1];
            dates = new String[response.size() + 1];
            for (int i = 0; i < response.size(); i++) {
                if (maxVlaue < (response.get(i).getDuration())) {
                    maxVlaue = (response.get(i).getDuration());
                }
                values[i + 1] = response.get(i).getDuration();
                try {
                    if (type.equals("Week"))
                        dates[i + 1] = graphWeekDateFormat.format(originalFormat.parse(response.get(i).getStartDate()));
                    else
                        dates[i + 1] = graphDateFormat.format(originalFormat.parse(response.get(i).getStartDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The first point's start date, as MM/dd/yyyy, is the base for slot 0's label. A
                // parse failure leaves that label null.
                String dateStr = graphDateFormat.format(originalFormat.parse(response.get(0).getStartDate()));
                if (type.equals("Week"))
                    dates[0] = Util.getPreviousDateORDay(dateStr, true);
                else dates[0] = Util.getPreviousDateORDay(dateStr, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copies the last series value into the leading slot.
            values[0] = Math.round(values[response.size()]);
        }

        if (map != null) {
            map.setmMAX_WEIGHT_VALUE(maxVlaue);
            map.setValues(values);
            map.setDates(dates);
            map.invalidate();
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled by tapping outside. Yes sends the
     * delete by the log's id, cast to int.
     */
    @Override
    public void onDeleteExerciseLog(final ExerciseLog exerciseLog) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.delete_exercise_log_alert);
        builder.setPositiveButton(getResources().getString(R.string.general_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getDataLoaderManager().deleteExerciseLog((int) exerciseLog.getLogID(), new DataLoadingCallback<BooleanResultResponse>() {
                    @Override
                    public void onDataResponse(BooleanResultResponse response) {
                        // The list is changed only when the server reports success. Then 2 is
                        // posted to the shared tracker LiveData so its observers learn of the
                        // change.
                        if (response.getResult()) {
                            deleteLog(exerciseLog);

                            AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(2);

                            // A toast needs an attached fragment, so it is skipped after detach.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), getString(R.string.exercise_delete_success_alert), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception exception) {
                    }
                });
            }
        });
        builder.setNegativeButton(getString(R.string.general_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Parses server timestamps such as 2000-01-01T00:00:00. The display formats below turn them
     * into labels.
     */
    private SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    int lastLogValue = 0;
    private SimpleDateFormat graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * Weekday names follow the device locale, while the other formats are fixed to English.
     */
    private SimpleDateFormat graphWeekDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    private SimpleDateFormat lastLogDisplayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

}
