/*
 * Opens the phone app from an activity. With no number it shows the empty dialer; otherwise it
 * starts a call to "tel:" plus that number. A null activity returns without starting anything.
 */
package com.vl.coaching;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneDialer {

    public void openDialer(Activity activity, String phoneNumber) {

        if(activity == null) {
            return;
        }

        Intent dialer = TextUtils.isEmpty(phoneNumber) ?
                new Intent(Intent.ACTION_DIAL) : new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNumber));
        activity.startActivity(dialer);
    }

}
