/*
 * Static helpers. The two init methods register channels from Android O on and must run before
 * anything is posted on those ids. generateNotification builds and posts a tap-to-open
 * notification, and wakeUpScreen lights a sleeping screen. playCallSound and stopCallingSound
 * share the single callRingtone field under the class lock.
 */
package com.ellator.core.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ellator.core.R;

/**
 * Notification channels and helpers shared by pushes and calls. The channel ids end in "_NEW":
 * CoreApp.removeOldChannels deletes the earlier channels without the suffix.
 */
public final class NotificationUtils {

    public static final String CALL_CHANNEL_ID = "CALL_CHANNEL_ID_NEW";
    public static final String CALL_PROGRESS_CHANNEL_ID = "CALL_PROGRESS_CHANNEL_ID_NEW";
    public static final String GENERAL_CHANNEL_ID = "GENERAL_CHANNEL_ID_NEW";

    /**
     * In milliseconds: wait 0, vibrate 500, pause 500, vibrate 500.
     */
    public static final long[] VIBRATE_PATTERN = {0, 500, 500, 500};
    public static final int NOTIFICATION_COLOR = Color.parseColor("#1976D2");

    /**
     * The ringtone now ringing for a call, or null; touched only inside the synchronized play and
     * stop methods, so two rings never overlap.
     */
    @Nullable
    private static Ringtone callRingtone;

    private NotificationUtils() {
    }

    /**
     * The incoming call channel (high importance, vibrates; the ring is played by playCallSound)
     * and the silent ongoing call channel.
     */
    public static void initCallingChannels(Context context) {
        // Channels exist only from Android O; below it there is nothing to register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) return;

        NotificationChannel calls = new NotificationChannel(CALL_CHANNEL_ID,
                context.getString(R.string.notification_channel_calls), NotificationManager.IMPORTANCE_HIGH);
        // No channel sound, so the system plays nothing over the looping ring.
        calls.setSound(null, null);
        calls.enableVibration(true);
        calls.setVibrationPattern(VIBRATE_PATTERN);
        calls.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(calls);

        // Low importance: the ongoing-call notification appears without sound or heads-up.
        NotificationChannel progress = new NotificationChannel(CALL_PROGRESS_CHANNEL_ID,
                context.getString(R.string.notification_channel_call_progress), NotificationManager.IMPORTANCE_LOW);
        progress.setSound(null, null);
        progress.enableVibration(false);
        manager.createNotificationChannel(progress);
    }

    /**
     * The channel of the patient's pushes (messages, tasks, appointments, reminders).
     */
    public static void initPatientGeneralChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) return;

        NotificationChannel general = new NotificationChannel(GENERAL_CHANNEL_ID,
                context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_HIGH);
        general.enableVibration(true);
        general.setVibrationPattern(VIBRATE_PATTERN);
        manager.createNotificationChannel(general);
    }

    /**
     * Turns the screen on for timeoutMillis when it is off; the wake lock releases itself.
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context, long timeoutMillis, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An interactive screen is already on, so no lock is taken.
        if (powerManager == null || powerManager.isInteractive()) return;
        // ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on, not just keep it on; this flag
        // pair is deprecated, hence the suppression.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        // The lock is local and never stored, so only the timeout ends it; 10000 keeps the screen
        // bright for ten seconds.
        wakeLock.acquire(timeoutMillis);
    }

    /**
     * Posts a notification on the channel that opens the intent when tapped. A later notification
     * with the same id replaces this one.
     */
    public static void generateNotification(Context context, Intent intent, String title, String message,
                                            int notificationId, String channelId, @DrawableRes int icon) {
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE exists from API 23 and must be given when targeting Android 12.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // notificationId doubles as the request code, so notifications with different ids keep
        // separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        // Priority, sound and vibration here apply only before Android O; from O the channel named
        // by channelId decides them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(NOTIFICATION_COLOR)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(VIBRATE_PATTERN)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }

    /**
     * Plays the device ringtone in a loop until stopCallingSound. A ring already playing keeps
     * playing.
     */
    public static synchronized void playCallSound(Context context) {
        if (callRingtone != null && callRingtone.isPlaying()) return;
        // The user's chosen ringtone, falling back to the system default URI when none is set.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        // The application context keeps the static field from holding an activity.
        callRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        // When getRingtone gives null nothing plays, and the field stays null for
        // stopCallingSound.
        if (callRingtone == null) return;
        callRingtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        // setLooping exists only from API 28; below it the ring plays once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            callRingtone.setLooping(true);
        }
        callRingtone.play();
    }

    public static synchronized void stopCallingSound() {
        if (callRingtone != null) {
            // Cleared so the next playCallSound builds a fresh ringtone.
            callRingtone.stop();
            callRingtone = null;
        }
    }
}
