/*
 * Opens the sleep tracker, either by handing off to an external tracker or by starting this
 * activity. The activity creates the shared SleepViewModel and starts loading the week graph and
 * the log list. It then shows either the add-log screen or the tracker list fragment, depending on
 * the ARG_TASK_MODE extra.
 */
package com.vl.coaching.tracker.sleep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.SleepTrackerSettings;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;

public class SleepTrackerActivity extends TrackerActivity<BaseLog>
{
 public static void open(Context context, boolean openAdd)
 {
     // When openExternalTracker returns true for the sleep settings, the method returns and this
     // activity is not started.
     if (openExternalTracker(context, SleepTrackerSettings.class))
         return;

     Intent intent = new Intent(context, SleepTrackerActivity.class);
     intent.putExtra("ARG_TASK_MODE", openAdd);
     context.startActivity(intent);
 }

 public static void open(Activity context)
 {
     open(context, false);
 }

 @Override
 protected int getFragmentContentViewId()
 {
     return R.id.mood_tracker;
 }

 @Override
 protected void onCreate(@Nullable Bundle savedInstanceState)
 {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_sleep_tracker);

     // ViewModelProviders.of(this) scopes the model to this activity, so fragments that look it up
     // through getActivity() get this same instance and its data.
     SleepViewModel model =  ViewModelProviders.of(this).get(SleepViewModel.class);

     // Initial data loading
     model.getGraphData("Week");
     model.getLogs();

     // The extra defaults to true, so an intent without it opens the add-log screen;
     // open(Activity) passes false to show the list instead.
     if (getIntent().getBooleanExtra("ARG_TASK_MODE", true))
         openAddLogScreen();
     else
      pushFragmentToStack(new SleepTrackerFragment(), null, "SleepTrackerFragment");
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  super.onCreateOptionsMenu(menu);
  enablePostLogIcon(true);

  return true;
 }

 @Override
 protected void openAddLogScreen()
 {
  Bundle args = new Bundle();
  pushFragmentToStack(new AddSleepLogFragment(), args, "AddSleepLogFragment");
 }

 @Override
 protected String getSuccessAddLogMessage()
 {
     return getString(R.string.sleep_success_add);
 }

 @Override
 protected boolean hasAddLogScreen()
 {
  return true;
 }

 @Override
 protected int getTrackerType()
 {
  return TrackerType.SleepTracker;
 }
}
