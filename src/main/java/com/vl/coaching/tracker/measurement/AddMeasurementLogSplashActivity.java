/*
 * Splash screen shown by the measurement add-log flow; it sets its own layout, then gives the base
 * class six hint, title and arrow views to reveal, and tints its artwork whenever the base class
 * applies a tracker resource.
 */
package com.vl.coaching.tracker.measurement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;
import java.util.List;

public class AddMeasurementLogSplashActivity extends AddLogSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_measurement_log_splash);
        // The views are found only after setContentView, because before that findViewById has no
        // layout to search; their order in the list is the order revealViews receives them.
        LinkedList<View> invisibleViews = new LinkedList<>();
        invisibleViews.add(findViewById(R.id.click_here_arrow));
        invisibleViews.add(findViewById(R.id.click_here_title));
        invisibleViews.add(findViewById(R.id.click_here_hint));
        invisibleViews.add(findViewById(com.vl.ferro.R.id.arrowUp));
        invisibleViews.add(findViewById(R.id.please_enter_title));
        invisibleViews.add(findViewById(R.id.please_enter_hint));
        revealViews(invisibleViews);
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MeasurementTracker;
    }

    @Override
    protected void applyTrackerResource(TrackerResource trackerModel) {
        super.applyTrackerResource(trackerModel);
        // Each call uses the main color for the measurement tracker type, so both arrows and the
        // oval behind the heart share one tint.
        ResourcesKt.applySrcResource((ImageView) findViewById(com.vl.ferro.R.id.arrowUp), trackerModel.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView) findViewById(R.id.click_here_arrow), trackerModel.mainColor(getTrackerType()));
        ResourcesKt.applyBackgroundRes(findViewById(R.id.heart_oval).getBackground(), trackerModel.mainColor(getTrackerType()));
    }
}
