// Stand-in for Firebase Dynamic Links (not served here): the intent's data Uri is the link;
// no short link is resolved over the network.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {}

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    /** A finished task: null when the intent (or its data) is null, else the data Uri as link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) return Tasks.forResult(null);
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
