/*
 * Shows the hint overlay for the blood glucose add screen; AddBGLogFragment names it through
 * getSplash. onCreate sets the layout and collects three title/hint pairs in order. It then
 * positions the third hint block from the display size and hands the list to the base revealViews.
 * applyTrackerResource tints four selection images with the tracker's main color after the base
 * class has applied its own styling.
 */
package com.vl.coaching.tracker.bloodGlucose;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;
import java.util.List;

public class AddBGLogSplashActivity extends AddLogSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bglog_splash);

        View thirdView = findViewById(R.id.third_hint_layout);

        // The linked list keeps insertion order, so the views reach revealViews as title then hint
        // for each of the three steps.
        LinkedList<View> views = new LinkedList<>();
        views.add(findViewById(com.vl.ferro.R.id.take_it_title));
        views.add(findViewById(com.vl.ferro.R.id.take_it_hint));

        views.add(findViewById(com.vl.ferro.R.id.spin_title));
        views.add(findViewById(com.vl.ferro.R.id.spin_title_hint));

        views.add(findViewById(com.vl.ferro.R.id.you_can_select_title));
        views.add(findViewById(com.vl.ferro.R.id.you_can_select_hint));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The vertical position comes from the display width (size.x) minus a dimension offset.
        // For example, a 1080 px wide display with a 200 px offset puts the block at y = 880.
        thirdView.setY(size.x - getResources().getDimensionPixelOffset(R.dimen.offset_hardcode_dimen));

        // The root is re-laid out and redrawn after the move so the repositioned block shows in
        // its new place.
        findViewById(R.id.root).requestLayout();
        findViewById(R.id.root).invalidate();

        revealViews(views);
    }

    @Override
    protected void applyTrackerResource(TrackerResource resource) {
        super.applyTrackerResource(resource);

        ResourcesKt.applySrcResource((ImageView) findViewById(R.id.select_left), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView) findViewById(R.id.select_right), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView) findViewById(R.id.bg_meal_selected), resource.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource((ImageView) findViewById(R.id.bg_meds_selected), resource.mainColor(getTrackerType()));

    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BGTracker;
    }
}
