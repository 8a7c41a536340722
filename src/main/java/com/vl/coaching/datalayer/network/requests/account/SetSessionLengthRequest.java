/*
 * Reports a coaching session's length to the server with a POST whose data, the coaching id and
 * the length in milliseconds, goes into the URL through the endpoint's format string. No body is
 * set here, and the reply is handled by the boolean request base.
 */
package com.vl.coaching.datalayer.network.requests.account;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class SetSessionLengthRequest extends AbsBooleanRequest{

    public SetSessionLengthRequest(final int coachingId, final long milliseconds,
                                   Response.Listener<BooleanResultResponse> successListener,
                                   Response.ErrorListener errorListener) {

        super(
                Request.Method.POST,
                String.format(APIs.getSessionLengthUrl(), coachingId, milliseconds),
                successListener,
                errorListener
        );

    }

}
