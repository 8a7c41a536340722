/*
 * Fetches sleep graph data with a GET to the sleep logs URL plus a graph type segment. The reply
 * is parsed directly into SleepGraphDataResponse, which is not a wrapper.
 */
package com.vl.coaching.datalayer.network.requests.trackers.sleep;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.SleepGraphDataResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class GetSleepGraphDataRequest extends AbsSignedRequest<SleepGraphDataResponse> {

    public GetSleepGraphDataRequest(final String graphType, Response.Listener<SleepGraphDataResponse> responseListener, Response.ErrorListener listener) {
        // graphType is appended as given, with no encoding. For "week" the URL is "<sleep logs
        // url>/week".
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/%s" , APIs.getGetSleepLogsUrl(), graphType), responseListener, listener);
    }

    @Override
    protected String getRequestBody() {
        // No payload is sent, so the body is an empty string.
        return "";
    }

    @Override
    protected SleepGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String json = getResponseString(response);
        // Unlike the other requests here, the whole reply object maps straight onto
        // SleepGraphDataResponse, so its field names must match the JSON keys.
        return getGson().fromJson(json, SleepGraphDataResponse.class);
    }

}
