/*
 * Loads all body-temperature logs with a signed GET, parses the reply as a JSON array of
 * BodyTempLog and wraps it in a BodyTemLogsResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.BodyTempLog;
import com.vl.coaching.models.responses.BodyTemLogsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetBodyTempLogsRequest extends AbsSignedRequest<BodyTemLogsResponse> {

    public GetBodyTempLogsRequest(Response.Listener<BodyTemLogsResponse> responseListener,
                              Response.ErrorListener errorListener) {

        super(Request.Method.GET, APIs.getGetTemperatureLogsUrl(), responseListener, errorListener);
    }

    @Override
    protected BodyTemLogsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // The parsed array is copied into an ArrayList because Arrays.asList is fixed-size, and
        // the copy lets consumers add or remove entries. A reply of "[]" gives an empty list,
        // while an empty body makes Gson return null, which Arrays.asList rejects with a
        // NullPointerException.
        List<BodyTempLog> bodyTempLogs = new ArrayList<>(Arrays.asList(getGson().fromJson(responseString, BodyTempLog[].class)));
        return new BodyTemLogsResponse(bodyTempLogs);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
