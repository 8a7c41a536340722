/*
 * Base for the app's activities that wires shared behavior into the lifecycle. onCreate registers
 * a receiver that finishes the activity on the module-change broadcast, sets a process-wide
 * session analytics callback when the user is logged in, and registers an incoming-call listener.
 * onDestroy undoes both registrations, so subclasses must call through to super. Resume and stop
 * clear the notification badge, and resume and every user interaction store the last interaction
 * time. It also steps back through the fragment back stack, shows a single session-expired dialog
 * on HTTP 401, and offers fragment, reveal-animation and toolbar helpers.
 */
package com.vl.coaching.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.VolleyError;
import com.ellator.core.CoreActivity;
import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.core.utils.permissions.SnackBarExplanator;
import com.ellator.core.utils.ui.DisplayStyleUtils;
import com.ellator.videocalling.IncomingCallListener;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.integrations.bluetooth.BluetoothLeService;
import com.vl.coaching.provant.Util;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Utils;

import java.util.LinkedList;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class BaseActivity extends CoreActivity implements DataErrorCallback {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Guards sessionExpiredDialog so that at most one session dialog exists at a time.
     */
    private final Object sessionDialogLock = new Object();
    private AlertDialog sessionExpiredDialog;

    /**
     * Static, so every activity instance shares one service reference.
     */
    public static BluetoothLeService bluetoothLeService;
    private BroadcastReceiver logoutReceiver;
    private IncomingCallListener incomingCallListener = new IncomingCallListener();

    private LifecycleRegistry lifecycleRegistry;

    @NonNull
    @Override
    public LifecycleRegistry getLifecycle() {
        // Created on first request and then reused, so every caller gets the same registry even if
        // it asks before onCreate.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context applies the app's chosen locale before any resources are
        // loaded.
        super.attachBaseContext(LanguageUtil.updateAppLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        // The action name is this app's package name plus ".ACTION_MODULE_CHANGE"; any broadcast
        // with it finishes this activity.
        filter.addAction(getApplicationInfo().packageName + ".ACTION_MODULE_CHANGE");

        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.finish();
            }
        };
        registerReceiver(logoutReceiver, filter);
        if (App.isLoggedIn()) {
            // The callback is set on a process-wide tracker, so each activity created while logged
            // in replaces it. It adds the program id from preferences (0 if unset) and the app
            // version fields to the session data.
            EventsTrackerViewModel.getInstance(ProcessLifecycleOwner.get()).setSessionCallback(data -> {
                data.putInt("ARG_PROGRAM_ID", Prefs.getInt("group id", 0));
                data.putString("VERSION_NUMBER", "6.9.1");
                data.putInt("VERSION_CODE", 1058);
            });
        }

        incomingCallListener.register(this);

    }

    @Override
    protected void onResume() {
        // Clearing the message counter and badge here and again in onStop keeps the launcher badge
        // empty while the app is in use.
        super.onResume();
        // Removing badges and counter messages
        FCMService.setCountMessages(0);
        // After the badge is cleared, the last interaction time is stored as epoch-millisecond
        // text under the key that onUserInteraction also updates.
        ShortcutBadger.removeCount(this);

        //Renew the App User Interaction Time
        Util.saveStringInSP(BaseActivity.this, "app_last_interaction_time", String.valueOf(System.currentTimeMillis()));

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        FCMService.setCountMessages(0);
        ShortcutBadger.removeCount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        incomingCallListener.unregister(this);
        // Matches the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A back-stack entry is popped first through callFragmentPopup(0), which pops exactly one
        // entry.
        if (fm.getBackStackEntryCount() >= 1) {
            callFragmentPopup(0);
        } else if ((am != null ? am.getRunningTasks(10).get(0).numActivities : 0) == 1 && fm.getBackStackEntryCount() == 0) {
            exitDialog();
        } else {
            super.onBackPressed();
        }
    }

    // Handling the system exit
    private void exitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.are_you_sure_you_want_to_exit_))
                .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key refreshes the stored time, so it reflects the latest user action.
        Util.saveStringInSP(BaseActivity.this, "app_last_interaction_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onErrorResponse(Exception error) {
        // Default DataErrorCallback: any data error shows the generic failure alert.
        Util.showAlert(this, "", Res.getString(R.string.failure_alert_body), false, true);
    }

    public BluetoothLeService getBluetoothLeService() {
        return bluetoothLeService;
    }


    //This method is used to reveal views
    protected void revealViews(final LinkedList<View> views) {
        // The list is consumed. Each call removes and shows one view, then schedules the next call
        // 200 ms later, so three views appear at 0, 200 and 400 ms and the caller's list ends up
        // empty.
        if (!views.isEmpty()) {
            final View viewToShow = views.pollFirst();
            viewToShow.setVisibility(View.VISIBLE);
            viewToShow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.from_bottom_to_top_animation));
            viewToShow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revealViews(views);
                }
            }, 200);
        }
    }

    /**
     * Returns true only for a Volley error with a 401 response, after starting the session-expired
     * flow; every other error is left to the caller.
     */
    public boolean handleNetworkException(Exception error) {
        boolean result = false;
        if (error instanceof VolleyError) {
            VolleyError e = (VolleyError) error;
            if (e.networkResponse != null && e.networkResponse.statusCode == 401) {
                handleAuthFailure();
                result = true;
            }
        }
        return result;
    }

    public void handleAuthFailure() {
        synchronized (sessionDialogLock) {
            // A non-null dialog means one is already shown, so repeated 401 responses add no
            // dialogs; the field is cleared only when OK is pressed, after the forced logout.
            if (sessionExpiredDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                // The dialog cannot be cancelled, so OK and the logout are the only way out.
                builder.setMessage(R.string.your_session_has_been_expired_please_relogin_)
                        .setCancelable(false)
                        .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                synchronized (sessionDialogLock) {
                                    Utils.logoutFromAppForce(BaseActivity.this);
                                    sessionExpiredDialog = null;
                                }
                            }
                        });
                sessionExpiredDialog = builder.create();
                sessionExpiredDialog.show();
            }
        }
    }

    @Override
    protected void showAppsPermissionSettingsScreen() {
        // Opens the system app-details settings page for the package named in the Uri.
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "com.vl.ferro", null));
        startActivity(i);
    }

    @Override
    protected void showUserDenyPermissionOnResult(String permission) {
        // Only storage-write and audio-record denials get an explanation snackbar whose action
        // opens settings; other permissions are ignored.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                new SnackBarExplanator(this.getWindow().getDecorView(), R.string.permission_write_external_storage_explanation)
                        .explainPermission(this::showAppsPermissionSettingsScreen);
                break;
            case Manifest.permission.RECORD_AUDIO:
                new SnackBarExplanator(this.getWindow().getDecorView(), R.string.permission_record_audio_explanation)
                        .explainPermission(this::showAppsPermissionSettingsScreen);
                break;
        }
    }

    /*
        To change fragment.
        */
    public void replaceFragment(int view, Fragment newFragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's class name serves as both its tag and its back-stack name, so it can
        // later be found or popped by that name.
        transaction.replace(view, newFragment, newFragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(newFragment.getClass().getName());
        }
        // commitAllowingStateLoss lets the change go through after state is saved, but the change
        // is lost if the activity is recreated; nothing is committed once the manager is
        // destroyed.
        if (!getSupportFragmentManager().isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void callFragmentPopup(int fragmentToShow) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentToShow;
        // The loop runs fragmentToShow + 1 times: an argument of 0 pops one entry and 2 pops
        // three.
        for (int x = 0; x <= backStackCount; x++) {
            fragmentManager.popBackStack();
        }
        // popBackStack is asynchronous; running pending transactions now lets the lookup below see
        // the fragment that remains after popping.
        fragmentManager.executePendingTransactions();
        Fragment f = fragmentManager.findFragmentById(R.id.fragment);

        if (f != null && f.isVisible()) {
            // The visible fragment in the R.id.fragment container gets onResume called directly,
            // outside the normal lifecycle.
            f.onResume();
        }
    }

    protected void setToolbar(Toolbar toolbar, String toolbarTitle, boolean showUpButton) {
        // The toolbar helpers delegate to DisplayStyleUtils with this activity as the context.
        DisplayStyleUtils.setToolbar(toolbar, toolbarTitle, showUpButton, this);
    }

    protected void setToolbar(Toolbar toolbar, String toolbarTitle, boolean showUpButton,
                              int backgroundBartColor, int fontBarColor) {
        DisplayStyleUtils.setToolbar(toolbar, toolbarTitle, showUpButton, this,
                backgroundBartColor, fontBarColor);
    }

    protected void updateMenuItemsColors(Toolbar toolbar) {
        DisplayStyleUtils.updateMenuItemsColors(toolbar);
    }

    protected void updateMenuItemsColors(Toolbar toolbar, int itemColor) {
        DisplayStyleUtils.updateMenuItemsColors(toolbar, itemColor);
    }

    /**
     * Subclasses may override this to give a page name; the base supplies none.
     */
    protected String pageNameForAnalytics() {
        return null;
    }
}
