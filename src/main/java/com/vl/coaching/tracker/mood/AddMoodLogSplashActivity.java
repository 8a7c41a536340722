/*
 * Splash screen for the mood tracker. It sets its layout and a happy-mood icon, then passes two
 * title and hint pairs to the inherited revealViews. When applyTrackerResource runs, it also gives
 * the up arrow the tracker's main color.
 */
package com.vl.coaching.tracker.mood;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;

@Deprecated
public class AddMoodLogSplashActivity extends AddLogSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mood_log_splash);
        ((ImageView) findViewById(com.vl.ferro.R.id.imageMood)).setImageResource(R.drawable.ic_mood_happy_unselected);
        // The views are added in title, hint, title, hint order and handed to revealViews as one
        // LinkedList.
        LinkedList<View> viewList = new LinkedList<>();
        viewList.add(findViewById(com.vl.ferro.R.id.take_it_title));
        viewList.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        viewList.add(findViewById(com.vl.ferro.R.id.smile_title));
        viewList.add(findViewById(com.vl.ferro.R.id.smile_hint));
        revealViews(viewList);
        // The title is set to a single space, so no title text is visible.
        setTitle(" ");
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MoodTracker;
    }

    @Override
    protected void applyTrackerResource(TrackerResource resourceModel) {
        // super runs first, and then the arrowUp image source takes the main color for
        // getTrackerType().
        super.applyTrackerResource(resourceModel);
        ResourcesKt.applySrcResource((ImageView) findViewById(com.vl.ferro.R.id.arrowUp), resourceModel.mainColor(getTrackerType()));
    }
}
