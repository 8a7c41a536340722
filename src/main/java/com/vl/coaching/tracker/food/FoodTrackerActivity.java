/*
 * Hosts the food tracker screens. It opens either the add-log fragment directly or the tracker
 * list fragment first. It also relays the photo dialog's camera and gallery choices to the add-log
 * fragment when that fragment is current.
 */
package com.vl.coaching.tracker.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vl.coaching.R;
import com.vl.coaching.models.FoodTrackerSettings;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;

public class FoodTrackerActivity extends TrackerActivity<BaseLog> implements FoodPhotoDialog.DialogPhotoCallback {

    public static void open(Context context, boolean task) {
        // When openExternalTracker returns true for FoodTrackerSettings, no activity is started
        // here; otherwise task is passed along as ARG_TASK_MODE.
        if (TrackerActivity.openExternalTracker(context, FoodTrackerSettings.class)) return;

        Intent intent = new Intent(context, FoodTrackerActivity.class);
        intent.putExtra("ARG_TASK_MODE", task);
        context.startActivity(intent);
    }

    public static void open(Activity context) {
        open(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_tracker);
        // Defaults to true, so an intent without the extra opens the add-log screen directly;
        // open(Activity) passes false and shows FoodTrackerFragment first.
        boolean openForTask = getIntent().getBooleanExtra("ARG_TASK_MODE", true);
        if (openForTask) {
            openAddLogScreen();
        } else {
            pushFragmentToStack(new FoodTrackerFragment(), null, "FoodTrackerFragment");
        }

    }

    @Override
    protected int getFragmentContentViewId() {
        return R.id.food_tracker;
    }

    @Override
    protected boolean hasAddLogScreen() {
        return true;
    }

    @Override
    protected void openAddLogScreen() {
        Bundle args = new Bundle();
        // Pushed with an empty argument bundle under the tag "AddFoodLogFragment".
        pushFragmentToStack(new AddFoodLogFragment(), args, "AddFoodLogFragment");
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MealTracker;
    }

    @Override
    protected String getSuccessAddLogMessage() {
        return getString(R.string.food_success_add);
    }

    @Override
    public void onDialogPhotoSelected() {
        // Choices that arrive here are ignored unless the current fragment is an
        // AddFoodLogFragment.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof AddFoodLogFragment) {
            ((AddFoodLogFragment) currentFragment).onDialogPhotoSelected();
        }
    }

    @Override
    public void onDialogGallerySelected() {
        Fragment searchedFragment = getCurrentFragment();
        if (searchedFragment instanceof AddFoodLogFragment) {
            ((AddFoodLogFragment) searchedFragment).onDialogGallerySelected();
        }
    }
}
