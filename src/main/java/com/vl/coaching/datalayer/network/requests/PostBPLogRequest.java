/*
 * Uploads a single blood-pressure log in a POST request. The log is serialized to JSON once with
 * the shared Gson from getGson. The server's plain-text reply is mapped to a
 * BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class PostBPLogRequest extends AbsSignedRequest<BooleanResultResponse> {

    /**
     * JSON snapshot of the log taken in the constructor.
     */
    private String body;

    public PostBPLogRequest(BPLog log,
                                Response.Listener<BooleanResultResponse> responseListener,
                                Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                APIs.getPostBPLogUrl(),
                responseListener,
                errorListener);
        // Uses the request's own getGson, not an @Expose-only builder, so which fields appear
        // depends on that instance's configuration.
        this.body = getGson().toJson(log);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse resultResponse = new BooleanResultResponse();
        // The result is true only for a body reading true, in any case; any other text gives
        // false.
        resultResponse.setResult(Boolean.parseBoolean(getResponseString(response)));
        return resultResponse;
    }
}
