/*
 * One-time introduction screen for a tracker, launched for a result by AddLogFragment through
 * getSplash. On each resume it loads the tracker resource for its tracker type and tints its
 * button, spinner images and title icon with that tracker's main color. On the first splash ever
 * shown, it may show a Google Fit introduction dialog and start a connection; the authorization
 * result is passed back to GoogleFitViewModel. The got-it button and the check-mark menu item both
 * close it through finish, which plays a fade-out and records arrival at the tracker.
 */
package com.vl.coaching.tracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.TrackerAnalytics;
import com.vl.coaching.googlefit.GoogleFit;
import com.vl.coaching.googlefit.GoogleFitViewModel;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.ui.dialog.GoogleFitIntroductionDialog;
import com.vl.coaching.util.Prefs;

public class AddLogSplashActivity extends BaseActivity {
    private GoogleFitViewModel googleFitViewModel;
    private GoogleFitIntroductionDialog googleFitDialog;
    TrackerAnalytics analytics;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity, so it outlives configuration changes within
        // it.
        googleFitViewModel = ViewModelProviders.of(this).get(GoogleFitViewModel.class);
        googleFitViewModel.initGoogleFit(this);
        googleFitDialog = new GoogleFitIntroductionDialog();
        // Fades in here; finish applies the matching fade-out.
        overridePendingTransition(R.anim.fade_in, 0);
        setTitle(" ");
        // Uses getTrackerType, so a subclass's override decides which tracker the analytics events
        // report.
        analytics = new TrackerAnalytics(getTrackerType());
    }

    /**
     * Wiring happens whenever a subclass sets its layout, so subclasses only need to call
     * setContentView. The got-it button is optional here.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        final View gotIt = findViewById(R.id.got_it_button);
        if (gotIt != null) gotIt.setOnClickListener(v -> {
            analytics.gotItClicked();
            finish();
        });
        Toolbar toolbar = (Toolbar) findViewById(com.vl.ferro.R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.tracker_splash_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // When the superclass handles the item, this returns false. Otherwise it returns true for
        // any item, not only the check mark.
        if (super.onOptionsItemSelected(item)) {
            return false;
        }
        if (item.getItemId() == R.id.post_log_action_hint) {
            analytics.splashCheckMarkClicked();
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        setResult(Activity.RESULT_OK);
        overridePendingTransition(0, R.anim.fade_out);
        analytics.arriveAtTracker();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google Fit authorization request
        if (requestCode == GoogleFit.GOOGLE_FIT_CODE) {
            // Any non-OK result, including a cancel, counts as a failed connection.
            if (resultCode == Activity.RESULT_OK)
                googleFitViewModel.onConnectSucceed();
            else
                googleFitViewModel.onConnectFailed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resource is looked up on every resume by the tracker's identifier; a null result
        // leaves the default colors.
        final TrackerResource trackerModel = App.get().resourceProvider()
            .loadTrackerResource(Trackers.trackerResIdentifier(getTrackerType()));
        if (trackerModel != null) applyTrackerResource(trackerModel);
        // The dialog receives whether this is the first splash and decides whether to connect. The
        // flag takes no tracker type, so it is cleared for all trackers after the first splash of
        // any of them.
        if (googleFitDialog.configGoogleFit(getSupportFragmentManager(), Prefs.isFirstTimeLogSplash()))
            googleFitViewModel.connect();
        Prefs.setFirstTimeLogSplash(false);
    }

    protected void applyTrackerResource(TrackerResource trackerModel) {
        if (trackerModel != null) {
            // Unlike the spinner images below, got_it_button has no null check here, so layouts
            // using this method must contain it.
            findViewById(R.id.got_it_button).setBackgroundColor(trackerModel.mainColor(getTrackerType()));
            if (findViewById(R.id.spinArrow) != null) ResourcesKt.applySrcResource((ImageView) findViewById(R.id.spinArrow), trackerModel.mainColor(getTrackerType()));
            if (findViewById(R.id.spinCircle) != null) ResourcesKt.applySrcResource((ImageView) findViewById(R.id.spinCircle), trackerModel.mainColor(getTrackerType()));
            setDrawableForTakeIt(trackerModel.mainColor(getTrackerType()));
        }
    }

    /**
     * Takes the first non-null relative compound drawable, in start, top, end, bottom order, tints
     * it, and reattaches it at the right edge only, clearing the other sides. For example, a start
     * drawable moves to the right; with no drawable at all, every side is cleared.
     */
    private void setDrawableForTakeIt(final int color) {
        if (findViewById(com.vl.ferro.R.id.take_it_title) != null) {
            Drawable drawable = null;
            for (Drawable componentDrawable : ((TextView) findViewById(com.vl.ferro.R.id.take_it_title)).getCompoundDrawablesRelative()) {
                if (componentDrawable != null) {
                    ResourcesKt.applyBackgroundRes(componentDrawable, color);
                    drawable = componentDrawable;
                    break;
                }
            }
            ((TextView) findViewById(com.vl.ferro.R.id.take_it_title)).setCompoundDrawables(null, null, drawable, null);
        }
    }

    protected int getTrackerType() {
        // Subclasses override this to choose the tracker whose colors and analytics apply.
        return TrackerType.EmptyTracker;
    }
}
