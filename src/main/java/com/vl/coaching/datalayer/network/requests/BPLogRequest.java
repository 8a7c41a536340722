/*
 * Fetches the user's blood-pressure log list with a GET request. The JSON array from the response
 * is mapped to BPLog objects and wrapped in a BPLogResponse for the listener.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BPLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class BPLogRequest extends AbsSignedRequest<BPLogResponse> {

    public BPLogRequest(Response.Listener<BPLogResponse> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                APIs.getGetBPLogUrl(),
                responseListener,
                errorListener);
    }

    @Override
    protected BPLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // Requires a top-level JSON array; an empty body gives Gson's null, which is passed on
        // unchanged.
        final BPLog[] logs = getGson().fromJson(stringResponse, BPLog[].class);
        return new BPLogResponse(logs);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
