/*
 * Sends one step log to the server as a POST and turns the reply into a response holding the saved
 * step log. The constructor serializes the log once into a JSON string, which getRequestBody hands
 * back later; the reply bytes go through parseResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.step;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.models.responses.AddStepLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AddStepLogRequest extends AbsSignedRequest<AddStepLogResponse> {

    private String body;

    public AddStepLogRequest(StepLog stepLogModel, Response.Listener<AddStepLogResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, APIs.getAddStepLogUrl(), listener, errorListener);
        // Library default initial timeout and one retry. The backoff multiplier of 1
        // keeps the retry timeout the same as the initial one.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1f));
        // Default Gson writes every non-transient field of the log, with no Expose filter, unlike
        // the weight log request.
        body = new GsonBuilder().create().toJson(stepLogModel);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected AddStepLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // Decodes with the charset named in the Content-Type header; an unknown charset name
        // raises UnsupportedEncodingException.
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        return new AddStepLogResponse(getGson().fromJson(json, StepLog.class));
    }
}
