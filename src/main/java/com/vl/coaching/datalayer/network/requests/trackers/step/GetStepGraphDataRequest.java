/*
 * Fetches step graph data for one graph type with a GET and maps the whole JSON reply onto a
 * StepsGraphDataResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.step;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.StepsGraphDataResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class GetStepGraphDataRequest extends AbsSignedRequest<StepsGraphDataResponse> {

    public GetStepGraphDataRequest(String graphType, Response.Listener<StepsGraphDataResponse> listener, Response.ErrorListener errorListener) {
        // The path is the step logs URL, then the fixed segment WithGoal, then the graph type, so
        // a graphType of Week yields the step logs URL followed by /WithGoal/Week.
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/%s/%s", APIs.getGetStepLogsUrl(), "WithGoal", graphType), listener, errorListener);
    }

    @Override
    protected StepsGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String json = getResponseString(response);
        // The reply is read as a single JSON object, not an array.
        return getGson().fromJson(json, StepsGraphDataResponse.class);
    }

    @Override
    protected String getRequestBody() {
        // A GET carries no body, so an empty string is returned.
        return "";
    }
}
