/*
 * Fetches the list of available moods with a GET and wraps the decoded Mood array in a
 * MoodListResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.mood;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.ellator.core.models.Mood;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.MoodListResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GetMoodsListRequest  extends AbsSignedRequest<MoodListResponse> {

    public GetMoodsListRequest(Response.Listener<MoodListResponse> responseListener, Response.ErrorListener listener) {
        super(Method.GET, APIs.getGetAllMoodsUrl(), responseListener, listener);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

    @Override
    protected MoodListResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String json = getResponseString(response);
        // The list is not copied, unlike GetMoodLogsRequest. Arrays.asList gives a fixed-size view
        // of the array, so calling add or remove on it throws UnsupportedOperationException.
        return new MoodListResponse(Arrays.asList(getGson().fromJson(json, Mood[].class)));
    }
}
