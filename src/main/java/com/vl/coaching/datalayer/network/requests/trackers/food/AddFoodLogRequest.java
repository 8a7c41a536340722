/*
 * Sends a food log to the server as a JSON POST and turns the JSON reply into an
 * AddFoodLogResponse. The constructor serializes the log once into body, getRequestBody hands that
 * string to Volley, and parseResponse wraps the decoded FoodLog.
 */
package com.vl.coaching.datalayer.network.requests.trackers.food;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.FoodLog;
import com.vl.coaching.models.responses.AddFoodLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

public class AddFoodLogRequest extends AbsSignedRequest<AddFoodLogResponse> {

    private String body;

    public AddFoodLogRequest(final FoodLog params, Response.Listener<AddFoodLogResponse> responseListener, Response.ErrorListener listener) {
        super(Request.Method.POST, APIs.getAddFoodLogUrl(), responseListener, listener);
        // The timeout starts at 0 ms with one retry and a backoff multiplier of 1.0. Volley adds
        // timeout × multiplier on each retry, so 0 + 0 × 1.0 keeps it at 0.
        setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // only fields marked with @Expose are sent to the server
        body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create().toJson(params);
        Timber.tag("AddFoodLogRequest").i("AddFoodLogRequest: " + body);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected AddFoodLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // parseCharset takes the charset from the Content-Type header and falls back to
        // ISO-8859-1. An unknown charset name makes this constructor throw
        // UnsupportedEncodingException.
        final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        return new AddFoodLogResponse(getGson().fromJson(json, FoodLog.class));
    }
}
