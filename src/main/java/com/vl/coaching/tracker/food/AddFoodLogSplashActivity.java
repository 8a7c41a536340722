/*
 * Introductory screen for the food tracker: it inflates its own layout, passes eight title and
 * hint views to the base class's revealViews, and tints the food-specific icons with the meal
 * tracker's main color.
 */
package com.vl.coaching.tracker.food;

import android.os.Bundle;
import android.view.View;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;

public class AddFoodLogSplashActivity extends AddLogSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_log_splash);
        // The list order is the order handed to revealViews; two title/hint pairs use ids from the
        // com.vl.ferro resources.
        LinkedList<View> views = new LinkedList<>();
        views.add(findViewById(com.vl.ferro.R.id.take_it_title));
        views.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        views.add(findViewById(R.id.camera_title));
        views.add(findViewById(R.id.camera_hint));
        views.add(findViewById(com.vl.ferro.R.id.spin_title));
        views.add(findViewById(com.vl.ferro.R.id.spin_title_hint));
        views.add(findViewById(R.id.you_can_choose_title));
        views.add(findViewById(R.id.you_can_choose_title_hint));

        revealViews(views);
        // A single space leaves the title bar blank.
        setTitle(" ");
    }

    @Override
    protected void applyTrackerResource(TrackerResource trackerModel) {
        super.applyTrackerResource(trackerModel);
        // All four icons are tinted with the same main color for the meal tracker type.
        ResourcesKt.applySrcResource(findViewById(R.id.camera), trackerModel.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource(findViewById(R.id.selectedMeal), trackerModel.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource(findViewById(R.id.arrow), trackerModel.mainColor(getTrackerType()));
        ResourcesKt.applySrcResource(findViewById(R.id.arrowUpFood), trackerModel.mainColor(getTrackerType()));
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MealTracker;
    }
}
