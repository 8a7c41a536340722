/*
 * Entry activity for blood glucose tracking. open() defers to an external tracker when
 * openExternalTracker returns true. Otherwise it starts this activity with an ARG_TASK_MODE flag.
 * onCreate reads that flag and either pushes the log list fragment or jumps straight to the
 * add-log fragment. The add-log fragment is used only when task mode is requested and the stored
 * sync types allow an add screen.
 */
package com.vl.coaching.tracker.bloodGlucose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vl.coaching.R;
import com.vl.coaching.models.BloodGlucoseTrackerSettings;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.modules.ui.beans.LoginBean;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.util.Prefs;


public class BGTrackerActivity extends TrackerActivity<BGLog> {

    public static void open(Context context, boolean asTask) {
        // When an external tracker handles the request, no intent is started.
        if (openExternalTracker(context, BloodGlucoseTrackerSettings.class)) return;
        Intent intent = new Intent(context, BGTrackerActivity.class);
        intent.putExtra("ARG_TASK_MODE", asTask);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentContentViewId() {
        return R.id.bg_tracker;
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BGTracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bgtracker);

        boolean moveToAddLog = getIntent().getBooleanExtra("ARG_TASK_MODE", false);

        // Task mode alone is not enough; without an add screen the activity falls back to the log
        // list.
        boolean isFromAddTask = moveToAddLog && hasAddLogScreen();

        if (!isFromAddTask) {
            pushFragmentToStack(new BGTrackerFragment(), null, "BGTrackerFragment");
        } else {
            openAddLogScreen();
        }
    }

    @Override
    protected void openAddLogScreen() {
        pushFragmentToStack(AddBGLogFragment.class, null, "AddBGLogFragment");
    }

    @Override
    protected String getSuccessAddLogMessage() {
        return getString(R.string.blood_glucose_success_add);
    }

    @Override
    protected boolean hasAddLogScreen() {
        // The sync types are read from preferences on every call, so a change to the stored value
        // takes effect the next time this is checked.
        return LoginBean.parseBgSyncTypes(Prefs.getString("BG_SYNC_TYPES", "")).contains(3);
    }
}
