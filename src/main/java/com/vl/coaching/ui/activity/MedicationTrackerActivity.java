/*
 * Shows the medication tracker screen, which hosts a MedicationTrackerFragment that optionally
 * opens on a given date. The date-less launch first gives an external tracker the chance to handle
 * the request. The toolbar is colored from the "MedicationTracker" tracker resource each time the
 * options menu is prepared, and screen entry and exit use slide transitions.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.ellator.core.resources.TrackerResource;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.MedicationTrackerSettings;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.ui.fragment.MedicationTrackerFragment;

/**
 * Launched to show medication tracker
 */
public class MedicationTrackerActivity extends BaseActivity {

    /**
     * Intent extra key for the optional date string handed to the fragment.
     */
    private static final String ARG_DATE = "arg_date";

    private Toolbar toolbar;

    /**
     * Opens nothing here when openExternalTracker returns true; otherwise it starts this activity
     * without a date.
     */
    public static void launch(Context context) {
        if (TrackerActivity.openExternalTracker(context, MedicationTrackerSettings.class)) {
            return;
        }

        Intent intent = new Intent(context, MedicationTrackerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the other launch, this always opens this screen and never checks for an external
     * tracker.
     */
    public static void launch(Activity activity, String date) {
        Intent intent = new Intent(activity, MedicationTrackerActivity.class);
        intent.putExtra(ARG_DATE, date);
        activity.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_tracker);

        toolbar = findViewById(com.vl.ferro.R.id.toolbar);
        setToolbar(toolbar, null, true);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            MedicationTrackerFragment fragment;
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(ARG_DATE)) {
                String date = intent.getStringExtra(ARG_DATE);
                fragment = MedicationTrackerFragment.create(date);
            } else {
                fragment = MedicationTrackerFragment.create();
            }

            Fragments.replace(getSupportFragmentManager(), R.id.fragment, fragment, null);
            // Slide-in animation for the entry into this screen.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide, applied after super.finish so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation, so the toolbar picks up the resource's colors whenever
        // the menu is redrawn. A null resource leaves the toolbar as it is.
        TrackerResource trackerResource = App.get().resourceProvider().loadTrackerResource("MedicationTracker");
        if (trackerResource != null) {
            int fontColor = trackerResource.fontColor();
            int mainColor = trackerResource.mainColor(16);

            toolbar.setBackgroundColor(mainColor);
            toolbar.setTitleTextColor(fontColor);
            toolbar.getNavigationIcon().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
            updateMenuItemsColors(toolbar, fontColor);
        }


        return super.onPrepareOptionsMenu(menu);
    }
}
