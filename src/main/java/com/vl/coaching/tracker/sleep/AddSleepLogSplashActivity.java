/*
 * Sets up the sleep splash layout and passes four of its views to revealViews from
 * AddLogSplashActivity. Their ids come from the com.vl.ferro resource class, while the layout
 * comes from this app's R.
 */
package com.vl.coaching.tracker.sleep;

import android.os.Bundle;
import android.view.View;

import com.vl.coaching.R;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;

import java.util.LinkedList;

/**
 * First-visit hints for the sleep add screen, shown the way the steps splash shows its own.
 */
public class AddSleepLogSplashActivity extends AddLogSplashActivity
{
    @Override
    protected int getTrackerType()
    {
        return TrackerType.SleepTracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sleep_log_splash);
        // Views are added in the order they are handed to revealViews, each title before its hint.
        LinkedList<View> views = new LinkedList<>();
        views.add(findViewById(com.vl.ferro.R.id.take_it_title));
        views.add(findViewById(com.vl.ferro.R.id.take_it_hint));
        views.add(findViewById(com.vl.ferro.R.id.spin_title));
        views.add(findViewById(com.vl.ferro.R.id.spin_title_hint));

        revealViews(views);
        setTitle(" ");
    }
}
