/*
 * Builds the two call notifications, one for a ringing incoming call and one for a call in
 * progress, and can post the second under a fixed id. Every tap target opens the video call
 * activity with the CallInfo as the arg_call_info extra. The decline, answer and end buttons pass
 * their choice as the intent action.
 */
package com.ellator.videocalling;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ellator.core.utils.NotificationUtils;

public class NotificationHelper {

  public static final String CANCEL_CALL_ACTION = "cancel";
  public static final String ANSWER_CALL_ACTION = "answer";
  /**
   * updateCallToProgressNotification posts under this id, which replaces any notification already
   * shown with the same id.
   */
  public static final int CALL_NOTIFICATION_ID = 10;

  public static Notification getCallNotification(Context context, CallInfo callInfo) {
    String CHANNEL_ID = "CALL_CHANNEL_ID_NEW";
    Notification notification =
        new NotificationCompat.Builder(context, CHANNEL_ID)
            .setChannelId(CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(getCallActionPendingIntent(context, callInfo, ""), true)
            .setContentIntent(getCallActionPendingIntent(context, callInfo, ""))
            .setContentTitle(
                String.format("%s %s", callInfo.getUserFirstName(), callInfo.getUserLastName()))
            .setContentText(context.getString(R.string.incoming_call))
            .addAction(
                R.drawable.ic_call_end_16dp,
                context.getString(R.string.decline),
                getCallActionPendingIntent(context, callInfo, CANCEL_CALL_ACTION))
            .addAction(
                R.drawable.ic_call_green_16dp,
                context.getString(R.string.answer),
                getCallActionPendingIntent(context, callInfo, ANSWER_CALL_ACTION))
            .setSmallIcon(R.drawable.ic_call_white_36dp)
            .setColor(NotificationUtils.NOTIFICATION_COLOR)
            .setSound(null)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setOngoing(true)
            .setVibrate(NotificationUtils.VIBRATE_PATTERN)
            .setWhen(System.currentTimeMillis())
            .build();

    // FLAG_INSISTENT makes the alert repeat until the notification is cancelled or opened; the
    // builder sets no sound, and vibration uses the shared pattern.
    notification.flags |= Notification.FLAG_INSISTENT;
    return notification;
  }

  public static Notification getCallInProgressNotification(Context context, CallInfo callInfo) {
    String CHANNEL_ID = "CALL_PROGRESS_CHANNEL_ID_NEW";

    Intent intent = new Intent(context, VideoCalling.getVideoCallActivity());
    intent.putExtra("arg_call_info", callInfo);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Same activity and request code 4321 as getCallActionPendingIntent, but with no action set,
    // so it matches none of the intents built there.
    PendingIntent pIntent = PendingIntent.getActivity(context, 4321, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



    // Ongoing and not auto-cancelled, with a chronometer running from the current time and an
    // indeterminate progress bar; its one button ends the call with CANCEL_CALL_ACTION.
    return new NotificationCompat.Builder(context, CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setFullScreenIntent(pIntent, true)
            .setContentIntent(pIntent)
            .setContentTitle(
                String.format("%s %s", callInfo.getUserFirstName(), callInfo.getUserLastName()))
            .setContentText(context.getString(R.string.label_tap_call))
            .setSmallIcon(R.drawable.ic_call_white_36dp)
            .setUsesChronometer(true)
            .setProgress(0, 0, true)
            .setColorized(true)
            .setSound(null)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(false)
            .setColor(ContextCompat.getColor(context, R.color.material_green_300))
            .addAction(
                R.drawable.ic_call_end_16dp,
                context.getString(R.string.end_call),
                getCallActionPendingIntent(context, callInfo, CANCEL_CALL_ACTION))
            .setWhen(System.currentTimeMillis())
            .build();
  }

  private static PendingIntent getCallActionPendingIntent(Context context, CallInfo callInfo, String action) {
    Intent fullScreenIntent = new Intent(context, VideoCalling.getVideoCallActivity());
    fullScreenIntent.putExtra("arg_call_info", callInfo);
    fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    fullScreenIntent.setAction(action);
    // Every intent here uses request code 4321; PendingIntents match on action and component but
    // not extras, so each action gets its own PendingIntent, and FLAG_UPDATE_CURRENT writes the
    // latest CallInfo into it. The content and full-screen intents both use the empty action, so
    // they share one.
    return PendingIntent.getActivity(context, 4321, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  public static void updateCallToProgressNotification(Context context, CallInfo callInfo) {
    Notification notification = getCallInProgressNotification(context, callInfo);
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // getSystemService may return null; then nothing is posted.
    if (notificationManager != null) {
      notificationManager.notify(CALL_NOTIFICATION_ID, notification);
    }
  }
}
