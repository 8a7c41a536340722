/*
 * Builds a POST to the logout endpoint whose reply is handled by the boolean request base.
 * Construction itself has side effects: it records the logout in SMS analytics, clears every
 * WebView cookie and removes the stored on-hold status. These run before the request is queued, so
 * they happen even if the server call later fails.
 */
package com.vl.coaching.datalayer.network.requests.account;

import android.webkit.CookieManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.app.analytic.loginAndRegistration.SMSAnalytics;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.provant.APIs;
import com.vl.coaching.util.Prefs;

public class LogoutRequest extends AbsBooleanRequest {

    public LogoutRequest(
            Response.Listener<BooleanResultResponse> successListener,
            Response.ErrorListener errorListener) {
        super(
                Request.Method.POST,
                APIs.getLogoutUrl(),
                successListener,
                errorListener
        );
        SMSAnalytics.INSTANCE.userLoggedOut();

        // Passing null as the callback means nothing is told when the asynchronous cookie removal
        // finishes.
        CookieManager.getInstance().removeAllCookies(null);

        Prefs.removeUserOnHoldStatus();
    }

}
