/*
 * Splash screen for adding steps; it sets its layout and reveals four text views in the order they
 * are added to the list.
 */
package com.vl.coaching.tracker.step;

import android.os.Bundle;
import android.view.View;

import com.vl.coaching.R;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;
import java.util.List;

public class AddStepLogSplashActivity extends AddLogSplashActivity
{

    @Override
    protected int getTrackerType()
    {
        return TrackerType.StepTracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step_log_splash);
        LinkedList<View> views = new LinkedList<>();
        // These view ids come from the com.vl.ferro resource class, not from this app's R.
        views.add(findViewById(com.vl.ferro.R.id.take_it_title));
        views.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        views.add(findViewById(com.vl.ferro.R.id.spin_title));
        views.add(findViewById(com.vl.ferro.R.id.spin_title_hint));

        revealViews(views);
        // A single space gives the activity a title that looks empty.
        setTitle(" ");
    }

}
