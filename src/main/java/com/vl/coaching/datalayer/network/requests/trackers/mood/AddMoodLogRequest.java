/*
 * Sends a mood log as a JSON POST and wraps the MoodLog decoded from the reply in an
 * AddMoodLogResponse. The body is serialized once in the constructor and returned unchanged each
 * time Volley asks for it.
 */
package com.vl.coaching.datalayer.network.requests.trackers.mood;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.models.responses.AddMoodLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AddMoodLogRequest extends AbsSignedRequest<AddMoodLogResponse> {

    private String body;

    public AddMoodLogRequest(final MoodLog params, Response.Listener<AddMoodLogResponse> responseListener, Response.ErrorListener listener) {
        super(Request.Method.POST, APIs.getAddMoodLogUrl(), responseListener, listener);
        // Starts with a 0 ms timeout and allows one retry. A multiplier of 1.0 keeps the timeout
        // at 0 on that retry.
        setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // A plain Gson is used, so every non-static, non-transient field is serialized whether or
        // not it has @Expose, and null fields are left out.
        body = new GsonBuilder().create().toJson(params);

    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected AddMoodLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // The reply is decoded with the Content-Type charset, or ISO-8859-1 when there is none,
        // and then parsed as a single MoodLog object.
        final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        return new AddMoodLogResponse(getGson().fromJson(json, MoodLog.class));
    }
}
