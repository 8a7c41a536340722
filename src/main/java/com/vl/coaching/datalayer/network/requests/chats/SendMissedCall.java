/*
 * Reports a missed call for a coach with a signed POST and turns the HTTP status into a boolean
 * result.
 */
package com.vl.coaching.datalayer.network.requests.chats;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

public class SendMissedCall extends AbsSignedRequest<BooleanResultResponse> {

    public SendMissedCall(final int coachId,
                          Response.Listener<BooleanResultResponse> listener,
                          Response.ErrorListener errorListener) {
        // coachId is formatted into the missed-call URL template, and no body is sent.
        super(Request.Method.POST, String.format(APIs.getChatMissedCall(),
                coachId), listener, errorListener);
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // Only the status code is checked and the body is never read. Status 200 gives true; any
        // other code that reaches this method, such as 201, gives false.
        Timber.tag("SendMissedCall").i("MissedCall response = " + response.statusCode);
        if (response.statusCode == 200) {
            return new BooleanResultResponse(true);
        } else {
            return new BooleanResultResponse(false);
        }
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
