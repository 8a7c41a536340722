/*
 * Registers a push-messaging token with the server by posting it as a bare JSON string. Success is
 * judged purely from the HTTP status: parseResponse ignores the reply body and wraps the status
 * check in a BooleanResultResponse. The body is fixed in the constructor.
 */
package com.vl.coaching.datalayer.network.requests.account;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class SendFCMTokenRequest extends AbsBooleanRequest {

    private String body;

    public SendFCMTokenRequest(final String token,
                               Response.Listener<BooleanResultResponse> successListener,
                               Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getSendFCMTokenUrl(), successListener, errorListener);

        // Only the fact of sending is logged, not the token value.
        Log.d("FCM - SendFCMTokenRequest", "sending FCM token");
        // the token is sent as a JSON string literal
        body =  "\"" + token + "\"";

    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {

        // Only exactly 200 counts as success, so a 201 or 204 reply reaching this method yields
        // false.
        boolean value = response.statusCode == 200;

        BooleanResultResponse booleanResponse = new BooleanResultResponse();

        booleanResponse.setResult(value);

        return booleanResponse;

    }
}
