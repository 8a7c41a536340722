package com.vl.coaching.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.videocalling.CallInfo;
import com.ellator.videocalling.VideoCallActivity;
import com.vl.coaching.App;

public class PatientVideoCallActivity extends VideoCallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.isLoggedIn()){
            EventsTrackerViewModel.getInstance(this);
        }
        // onCreate and onNewIntent both route through handleCall, so notification actions work
        // whether the activity is new or reused; a new screen handles its intent once shown, when
        // the call status has reached it.
        getWindow().getDecorView().post(() -> handleCall(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleCall(intent);
    }

    private void handleCall(Intent intent) {
        // clear the notification area when the app is opened
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CallInfo callInfo = getForegroundServiceCallInfo();
        // Without a call held by the foreground service nothing is done, and the notification
        // stays.
        if(callInfo == null){
            return;
        }
        if (manager != null) {
            // The call notification is identified by the caller's user id.
            manager.cancel(callInfo.getUserId());
        }

        if (intent != null && intent.getAction() != null) {
            // status 2: an incoming call is waiting to be answered
            if (intent.getAction().equals("answer") && currentStatus == 2) {
                buttonAccept.callOnClick();
            } else if (intent.getAction().equals("cancel")) {
                buttonReject.callOnClick();
            }
        }

    }
    @Override
    protected void showAppsPermissionSettingsScreen() {
        super.showAppsPermissionSettingsScreen();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the settings page for the fixed package "com.vl.ferro" rather than the running
        // package.
        intent.setData(Uri.fromParts("package", "com.vl.ferro", null));
        startActivity(intent);
    }
}
