/*
 * Downloads blood-glucose log entries for one date with a GET request. The date is placed into the
 * URL template. The response's JSON array is mapped to BGLog objects and wrapped in a
 * BGLogResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.responses.BGLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class BGLogRequest extends AbsSignedRequest<BGLogResponse> {

    public BGLogRequest(String date,
                             Response.Listener<BGLogResponse> responseListener,
                             Response.ErrorListener errorListener) {
        // String.format substitutes the date string into the template, so the template needs one
        // placeholder that accepts a String, and the date must already be in the form the server
        // expects.
        super(Request.Method.GET,
                String.format(APIs.getGetBgLogsUrl(), date),
                responseListener,
                errorListener);
    }

    @Override
    protected BGLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // Expects a top-level JSON array; Gson gives null for an empty or literal null body, and
        // that null is passed straight into BGLogResponse.
        final BGLog[] logs = getGson().fromJson(stringResponse, BGLog[].class);
        return new BGLogResponse(logs);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
