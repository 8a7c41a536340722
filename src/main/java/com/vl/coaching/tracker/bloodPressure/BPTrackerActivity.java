/*
 * Hosts the blood pressure tracker screens in one activity and picks the first fragment from the
 * launch intent. open either hands off to an external tracker or starts this activity with the
 * ARG_TASK_MODE flag. onCreate then opens the add-log fragment directly when the flag is true, and
 * the log list fragment otherwise.
 */
package com.vl.coaching.tracker.bloodPressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vl.coaching.R;
import com.vl.coaching.models.BloodPressureTrackerSettings;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;

/**
 * Activity with blood pressure tracker main screen
 */
public class BPTrackerActivity extends TrackerActivity<BPLog> {

    /**
     * When openExternalTracker returns true for the blood pressure settings class, no activity is
     * started here.
     */
    public static void open(Context activity, boolean openAsTask) {
        if (openExternalTracker(activity, BloodPressureTrackerSettings.class)) {
            return;
        }
        final Intent intent = new Intent(activity, BPTrackerActivity.class);
        intent.putExtra("ARG_TASK_MODE", openAsTask);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bptracker);
        // The flag defaults to false, so an intent without it opens the list fragment.
        if (getIntent().getBooleanExtra("ARG_TASK_MODE", false)) {
            openAddLogScreen();
        } else {
            pushFragmentToStack(new BPTrackerFragment(), null, "BPTrackerFragment");
        }
    }

    @Override
    protected void openAddLogScreen() {
        pushFragmentToStack(new AddBPLogFragment(), null, "AddBPLogFragment");
    }

    @Override
    protected String getSuccessAddLogMessage() {
        return getString(R.string.blood_pressure_success_add);
    }

    @Override
    protected int getFragmentContentViewId() {
        return R.id.bp_tracker;
    }

    @Override
    protected boolean hasAddLogScreen() {
        return true;
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BPTracker;
    }
}
