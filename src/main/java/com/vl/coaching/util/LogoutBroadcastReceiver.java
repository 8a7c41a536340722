/*
 * Handles any broadcast it receives as an expired session: it writes a verbose log entry, shows a
 * long toast with the session-expired message, then calls Util.logoutApplication with the
 * receiving context.
 */
package com.vl.coaching.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vl.coaching.R;

public class LogoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("LogoutBroadcastReceiver", "Logout user, his session has expired.");
        Toast.makeText(context, context.getString(R.string.your_session_has_been_expired_please_relogin_), Toast.LENGTH_LONG).show();
        Util.logoutApplication(context);
    }
}
