/*
 * Sends a sleep log as a JSON POST and wraps the SleepLog decoded from the reply in an
 * AddSleepLogResponse. The constructor caches the JSON in body for getRequestBody.
 */
package com.vl.coaching.datalayer.network.requests.trackers.sleep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.models.responses.AddSleepLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AddSleepLogRequest extends AbsSignedRequest<AddSleepLogResponse> {

    private String body;

    public AddSleepLogRequest(final SleepLog params, Response.Listener<AddSleepLogResponse> responseListener, Response.ErrorListener listener) {
        super(Request.Method.POST, APIs.getAddSleepLogUrl(), responseListener, listener);
        // The timeout is 0 ms with one retry, and a multiplier of 1.0 keeps it at 0 after the
        // retry.
        setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // A default Gson serializes all non-static, non-transient fields of the SleepLog and skips
        // nulls, since @Expose filtering is not used.
        body = new GsonBuilder().create().toJson(params);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected AddSleepLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // Decodes the bytes with the header charset, defaulting to ISO-8859-1, before Gson parses
        // one SleepLog.
        final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        return new AddSleepLogResponse(getGson().fromJson(json, SleepLog.class));
    }
}
