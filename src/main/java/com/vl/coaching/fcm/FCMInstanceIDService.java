/*
 * Extends the Firebase messaging service but only passes new tokens to the base class. A static
 * helper asks Firebase to delete the current token and logs when that succeeds.
 */
package com.vl.coaching.fcm;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import timber.log.Timber;

public class FCMInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
    }

    public static void deleteFCMToken() {
        FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(o -> {
            Timber.tag("FCMInstanceIDService").d("deleteToken");
        });
    }
}
