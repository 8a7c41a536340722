/*
 * Requests body-temperature graph data for one range with a signed GET and maps the whole JSON
 * reply onto a single BodyTempGraphDataResponse object.
 */
package com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.BodyTempGraphDataResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class GetBodyTempGraphDataRequest extends AbsSignedRequest<BodyTempGraphDataResponse> {

    public GetBodyTempGraphDataRequest(final String range,
                                    Response.Listener<BodyTempGraphDataResponse> responseListener,
                                    Response.ErrorListener errorListener) {

        // The range is appended verbatim as the last path segment, without URL encoding, so it
        // must already be a valid segment; range "r1" gives "<graph url>/r1".
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/%s", APIs.getGetTemperatureGraphLogsUrl(), range),
                responseListener, errorListener);
    }

    @Override
    protected BodyTempGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // Gson returns null for an empty reply, and that null is passed on as the parsed result.
        return getGson().fromJson(responseString, BodyTempGraphDataResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
