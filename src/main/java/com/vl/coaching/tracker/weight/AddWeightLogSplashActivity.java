/*
 * Splash screen for the weight tracker. It sets its layout, collects two title-and-hint pairs in
 * display order and passes them to the base class's revealViews. getTrackerType marks it as the
 * weight tracker.
 */
package com.vl.coaching.tracker.weight;

import android.os.Bundle;
import android.view.View;

import com.vl.coaching.R;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;
import java.util.List;

public class AddWeightLogSplashActivity extends AddLogSplashActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight_log_splash);

        // The list order is the order in which revealViews receives the views.
        LinkedList<View> views = new LinkedList<>();
        views.add(findViewById(com.vl.ferro.R.id.take_it_title));
        views.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        views.add(findViewById(com.vl.ferro.R.id.spin_title));
        views.add(findViewById(com.vl.ferro.R.id.spin_title_hint));
        revealViews(views);
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.WeightTracker;
    }
}
