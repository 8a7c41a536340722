/*
 * Splash screen for the blood pressure add-log flow, returned by AddBPLogFragment.getSplash.
 * onCreate sets its layout, passes two title-and-hint pairs to revealViews in the order listed,
 * and sets a single-space title. applyTrackerResource first lets the base class apply the
 * resource, then tints four image views with the tracker's main colour.
 */
package com.vl.coaching.tracker.bloodPressure;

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

public class AddBPLogSplashActivity extends AddLogSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bplog_splash);

        // The views go to revealViews in this order: the take-it title and hint, then the
        // you-can-choose title and hint.
        LinkedList<View> revealViewsList = new LinkedList<>();
        revealViewsList.add(findViewById(com.vl.ferro.R.id.take_it_title));
        revealViewsList.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        revealViewsList.add(findViewById(R.id.you_can_choose_title));
        revealViewsList.add(findViewById(R.id.you_can_choose_title_hint));
        revealViews(revealViewsList);

        setTitle(" ");
    }

    @Override
    protected void applyTrackerResource(TrackerResource resource) {
        super.applyTrackerResource(resource);
        // Each of the four images gets the colour that mainColor returns for this tracker type.
        ResourcesKt.applySrcResource((ImageView)findViewById(R.id.set_left), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView)findViewById(R.id.set_right), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView)findViewById(R.id.dias_minus), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView)findViewById(R.id.dias_plus), resource.mainColor(getTrackerType()));
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BPTracker;
    }
}
