/*
 * Opens the step tracker, either through an external tracker or by starting this activity. The
 * activity creates the activity-scoped StepsViewModel and starts loading the week graph and the
 * logs. It then shows the add-steps screen or the tracker list, depending on ARG_TASK_MODE. It
 * also pops the top fragment when a result for request code 101 returns OK.
 */
package com.vl.coaching.tracker.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.StepsTrackerSettings;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.util.L;

public class StepTrackerActivity extends TrackerActivity<BaseLog>
{

    public static void open(Context context, boolean openAdd)
    {
        // When the external tracker for the step settings opens, the method returns without
        // starting this activity.
        if (openExternalTracker(context, StepsTrackerSettings.class))
            return;
        Intent intent = new Intent(context, StepTrackerActivity.class);
        intent.putExtra("ARG_TASK_MODE", openAdd);
        context.startActivity(intent);
    }

    public static void open(Activity context)
    {
        open(context, false);
    }

    @Override
    protected @IdRes int getFragmentContentViewId()
    {
        return R.id.step_tracker;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_tracker);

        StepsViewModel model =  ViewModelProviders.of(this).get(StepsViewModel.class);

        // Initial data loading
        model.getGraphData("Week");
        model.getLogs();

        // A missing extra defaults to true, so a plain intent opens the add screen; open(Activity)
        // passes false to get the list.
        if(getIntent().getBooleanExtra("ARG_TASK_MODE", true))
        {
            openAddLogScreen();
        }
        else
        {
            pushFragmentToStack(new StepTrackerFragment(), null, "StepTrackerFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 101 pops the current fragment. Every result, including
        // that one, is logged with its request and result codes.
        if(requestCode == 101
            &&  resultCode == Activity.RESULT_OK)
        {
            popFragmentFromStack();
        }
        L.i("onActivityResult requestCode = " + requestCode +
                ", resultCode = " + resultCode);
    }

    @Override
    protected void openAddLogScreen()
    {
        Bundle args = new Bundle();
        pushFragmentToStack(new AddStepLogFragment(), args, "AddStepLogFragment");
    }

    @Override
    protected String getSuccessAddLogMessage()
    {
        return getString(R.string.steps_success_add);
    }

    @Override
    protected boolean hasAddLogScreen()
    {
        return true;
    }


    @Override
    protected int getTrackerType()
    {
        return TrackerType.StepTracker;
    }
}
