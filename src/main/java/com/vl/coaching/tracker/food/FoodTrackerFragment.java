package com.vl.coaching.tracker.food;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.FoodTrackerViewModel;
import com.vl.coaching.tracker.TrackerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Food tracker start screen. The server keeps no food log list for the app to read, so this
 * screen only tells when a meal was last logged in this session; meals are added from the
 * toolbar's add action.
 */
public class FoodTrackerFragment extends TrackerFragment<BaseLog> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * Null until a meal is logged while this screen is on the stack.
     */
    private Date lastLoggedDate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_tracker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLastLogged();
    }

    private void showLastLogged() {
        View view = getView();
        if (view == null) return;
        TextView lastLogged = view.findViewById(R.id.last_logged_on);
        View noLogs = view.findViewById(R.id.no_recent_logs_available);
        if (lastLoggedDate == null) {
            lastLogged.setVisibility(View.GONE);
            noLogs.setVisibility(View.VISIBLE);
        } else {
            noLogs.setVisibility(View.GONE);
            lastLogged.setVisibility(View.VISIBLE);
            lastLogged.setText(getString(R.string.last_logged_on_text) + " " + dateFormat.format(lastLoggedDate));
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.food_tracker);
    }

    /**
     * The add screen hands no log back (it passes null), so the time of the callback is taken as
     * the log time. The meal's event is consumed here: the next add screen gets the view model's
     * last event when it starts observing, and would otherwise take it for its own post and close.
     */
    @Override
    protected void onLogAdded(BaseLog log) {
        ViewModelProviders.of(requireActivity()).get(FoodTrackerViewModel.class).getTrackerEventsData().setValue(null);
        Date logDate = log != null && log.getDate() != null ? log.getDateObject() : null;
        lastLoggedDate = logDate != null ? logDate : new Date();
        showLastLogged();
    }
}
