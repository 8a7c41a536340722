/*
 * Foreground service that keeps a call notification showing. start packs the CallInfo into the
 * intent, onStartCommand picks a ringing or in-progress notification from it, and stop ends the
 * service.
 */
package com.ellator.videocalling;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.ellator.core.utils.NotificationUtils;

public class CallForegroundService extends Service {

    public static void start(Context context, CallInfo callInfo) {
        // A null call info starts nothing.
        if (callInfo == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, CallForegroundService.class);
        serviceIntent.putExtra("arg_call_info", callInfo);
        // A service started this way must call startForeground promptly, which onStartCommand does
        // on every start.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public static void stop(Context context) {
        Intent serviceIntent = new Intent(context, CallForegroundService.class);
        context.stopService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CallInfo callInfo = intent.getParcelableExtra("arg_call_info");
        Notification foregroundNotification;
        // An incoming call that is not yet in progress rings with sound. Any other state gets the
        // in-progress notification.
        if (callInfo.isIncomingCall() && callInfo.getStatus() != CallStatus.CallInProgress) {
            NotificationUtils.playCallSound(getApplicationContext());
            foregroundNotification = NotificationHelper.getCallNotification(this, callInfo);
        } else {
            foregroundNotification = NotificationHelper.getCallInProgressNotification(this, callInfo);
        }
        NotificationUtils.wakeUpScreen(getApplicationContext(), 2000, "WakeOnCall");
        // Each start reuses id 10, so a later start replaces the notification already shown.
        startForeground(10, foregroundNotification);
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }
}
