/*
 * Fetches the weight logs from the weight logs URL with a GET and returns them as a list inside a
 * WeightLogsResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.weight;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.models.responses.WeightLogsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class GetWeightLogsRequest extends AbsSignedRequest<WeightLogsResponse> {

    public GetWeightLogsRequest(Response.Listener<WeightLogsResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, APIs.getGetWeightLogsUrl(), listener, errorListener);
    }

    @Override
    protected WeightLogsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String json = getResponseString(response);

        // The reply must be a JSON array; it is read as WeightLog[] and copied into an ArrayList
        // because Arrays.asList alone gives a fixed-size list that rejects add and remove. An
        // empty array gives an empty list.
        return new WeightLogsResponse(new ArrayList<>(Arrays.asList(getGson().fromJson(json, WeightLog[].class))));
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
