/*
 * Passes incoming-call broadcasts to the call screen of whichever activity is registered. register
 * stores the activity and subscribes a LocalBroadcastManager receiver to
 * INTENT_FILTER_INCOMING_CALL; unregister removes the receiver and drops the activity. When a
 * broadcast arrives, its CallInfo extra goes to VideoCallActivity.receiveCall, but only while an
 * activity is held.
 */
package com.ellator.videocalling;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

public class IncomingCallListener {
  private BroadcastReceiver incomingCallReceiver = new IncomingCallBroadcastReceiver();
  private Activity activity;

  public void register(Activity activity) {
    this.activity = activity;
    LocalBroadcastManager.getInstance(activity)
        .registerReceiver(incomingCallReceiver, new IntentFilter(Config.INTENT_FILTER_INCOMING_CALL));
  }

  /**
   * The activity argument only supplies the context for LocalBroadcastManager.
   */
  public void unregister(Activity activity) {
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(incomingCallReceiver);
    this.activity = null;
  }

  //region Broadcast Receiver

  public class IncomingCallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Timber.tag("IncomingCallListener").e("Receive Call with Broadcast");
      CallInfo callInfo = intent.getParcelableExtra(Config.EXTRA_INCOMING_CALL_INFO);
      if (activity != null) {
        VideoCallActivity.receiveCall(activity, callInfo);
      }
    }
  }
  //endregion
}
