/*
 * Entry point for the mood tracker. open either defers to an external tracker or starts this
 * activity with a task-mode flag. onCreate then pushes the add-log fragment in task mode, or the
 * tracker fragment otherwise.
 */
package com.vl.coaching.tracker.mood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vl.coaching.R;
import com.vl.coaching.models.MoodTrackerSettings;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;

public class MoodTrackerActivity extends TrackerActivity<BaseLog> {

    public static void open(Context activity, boolean isTask) {
        Intent intent;

        // When openExternalTracker returns true, no intent is built and this activity is not
        // started.
        if (TrackerActivity.openExternalTracker(activity, MoodTrackerSettings.class)) {
            return;
        }

        intent = new Intent(activity, MoodTrackerActivity.class);
        intent.putExtra("ARG_TASK_MODE", isTask);
        activity.startActivity(intent);
    }

    public static void open(Activity activity) {
        // This overload passes false, so it opens the tracker fragment rather than the add screen.
        open(activity, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_tracker);
        // The default for a missing extra is true, so starting this activity without ARG_TASK_MODE
        // goes straight to the add-log screen.
        if (getIntent().getBooleanExtra("ARG_TASK_MODE", true)) {
            openAddLogScreen();
        } else {
            pushFragmentToStack(new MoodTrackerFragment(), null, "MoodTrackerFragment");
        }
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MoodTracker;
    }

    @Override
    protected int getFragmentContentViewId() {
        return R.id.mood_tracker;
    }

    @Override
    protected void openAddLogScreen() {
        Bundle args = new Bundle();
        // An empty Bundle is passed, and AddMoodLogFragmentNew is pushed here, not
        // AddMoodLogFragment.
        pushFragmentToStack(new AddMoodLogFragmentNew(), args, "AddMoodLogFragmentNew");
    }

    @Override
    protected String getSuccessAddLogMessage() {
        return getString(R.string.mood_success_add);
    }

    @Override
    protected boolean hasAddLogScreen() {
        return true;
    }
}
