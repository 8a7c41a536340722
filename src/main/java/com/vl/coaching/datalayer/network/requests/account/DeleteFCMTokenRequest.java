/*
 * Asks the server to delete a push-messaging token with a DELETE request. No body is set here; the
 * token travels only in the URL.
 */
package com.vl.coaching.datalayer.network.requests.account;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class DeleteFCMTokenRequest extends AbsBooleanRequest {

    public DeleteFCMTokenRequest(final String token,
                                 Response.Listener<BooleanResultResponse> successListener,
                                 Response.ErrorListener errorListener) {

        // String.format fills the endpoint template with the token, so the template needs one
        // placeholder for it.
        super(Request.Method.DELETE, String.format(APIs.getDeleteFCMTokenUrl(), token), successListener, errorListener);

    }

}
