/*
 * Requests weight graph data for one graph type with a GET and parses the whole JSON reply into a
 * WeightGraphDataResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.weight;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.WeightGraphDataResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class GetWeightGraphDataRequest extends AbsSignedRequest<WeightGraphDataResponse> {

    public GetWeightGraphDataRequest(String graphType, Response.Listener<WeightGraphDataResponse> listener, Response.ErrorListener errorListener) {
        // Unlike the step graph request, this uses its own weight graph URL with just the graph
        // type appended and no WithGoal segment.
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/%s", APIs.getGetWeightGraphLogsUrl(), graphType), listener, errorListener);
    }

    @Override
    protected WeightGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String json = getResponseString(response);
        return getGson().fromJson(json, WeightGraphDataResponse.class);
    }

    @Override
    protected String getRequestBody() {
        // GET requests send no body, so the body is empty.
        return "";
    }
}
