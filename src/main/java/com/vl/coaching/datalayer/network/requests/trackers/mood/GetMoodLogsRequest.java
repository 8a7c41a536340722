/*
 * Fetches the user's mood logs with a GET and turns the JSON array in the reply into a
 * MoodLogsResponse that holds a list.
 */
package com.vl.coaching.datalayer.network.requests.trackers.mood;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.models.responses.MoodLogsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class GetMoodLogsRequest extends AbsSignedRequest<MoodLogsResponse> {

    public GetMoodLogsRequest(Response.Listener<MoodLogsResponse> responseListener, Response.ErrorListener listener) {
        super(Method.GET, APIs.getGetMoodLogsUrl(), responseListener, listener);
    }

    @Override
    protected String getRequestBody() {
        // A GET carries no payload, so an empty string is returned as the body.
        return "";
    }

    @Override
    protected MoodLogsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String json = getResponseString(response);
        // The reply must be a JSON array. Copying Arrays.asList into an ArrayList gives a list
        // that can be resized, and "[]" yields an empty list.
        return new MoodLogsResponse(new ArrayList(Arrays.asList(getGson().fromJson(json, MoodLog[].class))));
    }
}
