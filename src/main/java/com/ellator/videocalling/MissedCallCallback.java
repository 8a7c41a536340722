/*
 * Declares a single callback for sending a missed-call notification about a given call.
 */
package com.ellator.videocalling;

import android.content.Context;

public interface MissedCallCallback {
  void sendCallIsMissedNotification(Context context, CallInfo callInfo);
}
