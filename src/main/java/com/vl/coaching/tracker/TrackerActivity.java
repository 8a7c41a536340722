package com.vl.coaching.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.TrackerAnalytics;
import com.vl.coaching.models.TrackerSettings;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;
import com.vl.coaching.util.dialogs.TrackerConfirmBackDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Trackers host activity.
 * Manges navigation between child Fragments.
 * After some changes in UI a "changes made" callback is sent to decide if back button pressed
 * should be handled internally
 * Or to close the activity.
 */
@SuppressWarnings(value = "unchecked")
public abstract class TrackerActivity<T extends BaseLog> extends BaseFragmentActivity {


    protected static final String ARG_TASK_MODE = "ARG_TASK_MODE";

    private MenuItem postLogItem;
    private MenuItem openAddLogItem;
    /**
     * Set when the add-log screen is requested. Cleared when an AddLogFragment is pushed or a
     * result with request code 431 arrives. Repeated taps in between are ignored.
     */
    private boolean blockDuplicateAddLogScreenOpen = false;
    private TrackerAnalytics analytics;

    private List<T> listOfLogs;
    private Toolbar toolbar;

    private TrackerResource trackerModel;

    public static <TS extends TrackerSettings> boolean openExternalTracker(Context activity, Class<TS> classOfSettings) {
        TrackerSettings trackerSettings = Prefs.getTrackerSettings(classOfSettings);
        if(trackerSettings != null && trackerSettings.hasExternalTrackerLinks()) {
            trackerSettings.openExternalTracker(activity,
                    trackerSettings.getTrackerMissingAppMessage());
            return true;
        }
        return false;
    }

    interface OnNewLogAddedListener<N extends BaseLog> {
        void onNewLogAdded(final N log);
    }

    interface OnUIUpdateMade {

        /**
         * @return True if any changes to the UI were made since last save.
         * NOTE: also should return "true" if log was modified in any way.
         **/
        boolean changesMade();

        /**
         * Notify fragment that the top right "adding icon" pressed
         */
        void onAddLogIconPressed();
    }

    private OnUIUpdateMade onUIUpdateMade;
    private OnNewLogAddedListener<T> onNewLogAddedListener;
    /**
     * Guarded by clickLock. It is set for 5000 ms after an accepted post-log tap, and further taps
     * in that window are dropped.
     */
    private boolean lockClick = false;
    private final Object clickLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any addNewLog call can reach it.
        listOfLogs = new ArrayList<>();
        setTitle("");
        analytics = new TrackerAnalytics(getTrackerType());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on every onStart. A null tracker resource falls back to the default toolbar
        // colours.
        toolbar = findViewById(R.id.tracker_toolbar);
        trackerModel = App.get().resourceProvider().loadTrackerResource(
                Trackers.trackerResIdentifier(getTrackerType()));
        if(trackerModel != null) {
            setToolbar(
                    toolbar,
                    null,
                    true,
                    trackerModel.mainColor(getTrackerType()),
                    trackerModel.fontColor());
        } else {
            setToolbar(toolbar,
                    null,
                    true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracker, menu);
        //Check what kind of fragments added to the screen
        Fragment currentFragment = getCurrentFragment();
        // Visibility is derived from the current fragment because the menu can be built after
        // fragments were pushed. handleFragmentPushed and handleFragmentPopped skip their updates
        // until these items exist.
        boolean isAddLogScreen = currentFragment instanceof AddLogFragment;
        boolean isTrackerScreen = currentFragment instanceof TrackerFragment;

        postLogItem = menu.findItem(R.id.post_log_action);
        openAddLogItem = menu.findItem(R.id.open_add_log_action);
        //Initially hide post log icon
        postLogItem.setVisible(isAddLogScreen);
        //Show open action item if add log screen supported in this tracker and current screen is tracker screen
        openAddLogItem.setVisible(hasAddLogScreen() && isTrackerScreen);

        // The post icon starts disabled and dimmed each time the menu is built.
        // enablePostLogIcon(true) must come after this.
        enablePostLogIcon(false);

        if(trackerModel != null) {
            updateMenuItemsColors(toolbar, trackerModel.fontColor());
        } else {
            updateMenuItemsColors(toolbar);
        }
        return true;
    }

    public void addNewLog(final T log) {
        // Order matters: the log is stored, the toast shown and the add-log screen popped before
        // the listener is notified, so the listener sees the stack without that screen.
        listOfLogs.add(log);

        // Onscreen message After New Activity Saved
        showSuccessAddLogMessage();

        //Pop AddLog screen in any case
        popFragmentFromStack();

        if(onNewLogAddedListener != null) {
            onNewLogAddedListener.onNewLogAdded(log);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            //#######################################################
            // If "post log" button is pressed
            case R.id.post_log_action:
                // A tap is accepted even with no listener registered. The keyboard is still hidden
                // and the 5 s lock still applies.
                synchronized (clickLock) {
                    if(!lockClick) {
                        if (onUIUpdateMade != null) {
                            analytics.saveClicked();
                            onUIUpdateMade.onAddLogIconPressed();
                        }
                        Utils.hideKeyboard(this);
                        //Lock click for 5 sec
                        lockClick = true;
                        // The unlock runs 5000 ms later on the UI thread via the decor view.
                        getWindow().getDecorView().postDelayed(() -> {
                            synchronized (clickLock) {
                                lockClick = false;
                            }
                        }, 5000);
                    }
                }
                break;

            //#######################################################
            // If we open add log screen
            case R.id.open_add_log_action:
                // Only the first tap opens the screen, until the block is cleared.
                if(!blockDuplicateAddLogScreenOpen) {
                    blockDuplicateAddLogScreenOpen = true;
                    openAddLogScreen();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        analytics.backButtonPressed();

        // changesMade is consulted only while a listener is registered, and
        // TrackerFragment.onDetach clears it.
        if(onUIUpdateMade != null && onUIUpdateMade.changesMade()) {
            showConfirmBackDialog();
        } else {
            performBack();
        }
    }


    /**
     * Shows alert asking user to confirm if wants to leave without saving
     */
    private void showConfirmBackDialog() {
        new TrackerConfirmBackDialog().show(getSupportFragmentManager(), "Confirmation dialog");
    }

    /**
     * Performs navigation back.
     */
    private void performBack() {
        // A size of 1 means only the root screen is left, so the activity finishes instead of
        // popping.
        if(getFragmentStackSize() > 1) {
            popFragmentFromStack();
        } else {
            finish();
        }
    }

    /**
     * Enables or disables post log button in toolbar.
     */
    protected void enablePostLogIcon(final boolean enabled) {
        if (postLogItem != null) {
            postLogItem.setEnabled(enabled);
            //Full opacity when enabled, dimmed otherwise
            postLogItem.getIcon().setAlpha(enabled ? 255 : 50);
        }
    }

    public void setOnUIUpdateMade(OnUIUpdateMade onUIUpdateMade) {
        this.onUIUpdateMade = onUIUpdateMade;
    }

    public void setOnNewLogAddedListener(OnNewLogAddedListener<T> onNewLogAddedListener) {
        this.onNewLogAddedListener = onNewLogAddedListener;
    }

    public TrackerResource getTrackeResource() {
        return trackerModel;
    }

    /**
     * @return Returns one of TrackerType attributes
     */
    @TrackerType
    protected int getTrackerType() {
        // Subclasses override this. The EmptyTracker default (-1) maps to an empty string in
        // Trackers.trackerResIdentifier.
        return TrackerType.EmptyTracker;
    }

    /**
     * Shows alert about successful save log opperation.
     */
    private void showSuccessAddLogMessage() {
        Toast.makeText(this, getSuccessAddLogMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * @return Message to show after successful add new log operation
     */
    protected abstract String getSuccessAddLogMessage();

    protected abstract void openAddLogScreen();


    /**
     * In some cases user should enter something to open AddLogScreen
     * @return true if always can open an AddLog screen
     */
    protected abstract boolean hasAddLogScreen();

    @Override
    protected void handleFragmentPushed(Fragment fragment) {
        super.handleFragmentPushed(fragment);

        //If push process was before onCreateOptionsMenu call, ignore selecting icons visibility
        if(postLogItem != null && openAddLogItem != null) {

            boolean isAddLogScreen = fragment instanceof AddLogFragment;

            postLogItem.setVisible(isAddLogScreen);
            //Hide open action item
            openAddLogItem.setVisible(false);

            //Unblock opening add log screen after we opened it
            if(isAddLogScreen)
                blockDuplicateAddLogScreenOpen = false;
        }
    }

    @Override
    protected void handleFragmentPopped(Fragment fragment) {
        super.handleFragmentPopped(fragment);

        //If popping fragment was before onCreateOptionsMenu call, ignore selecting icons visibility
        if(postLogItem != null && openAddLogItem != null) {
            boolean isAddLogScreen = fragment instanceof AddLogFragment;
            postLogItem.setVisible(!isAddLogScreen);
            //Show open action item if add log screen supported in this tracker and the popped
            //screen was the add log screen
            openAddLogItem.setVisible(hasAddLogScreen() && isAddLogScreen);
        }
        // An empty stack finishes the activity so it is never left without a screen.
        if(getFragmentStackSize() == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 431 clears the add-log block. Other results leave it as is.
        if(requestCode == 431) {
            blockDuplicateAddLogScreenOpen = false;
        }
    }
}
