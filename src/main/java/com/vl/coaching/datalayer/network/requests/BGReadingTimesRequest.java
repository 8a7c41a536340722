/*
 * Loads the blood-glucose reading times with a cacheable GET request. The JSON body is mapped
 * directly onto a BGReadingTimesResponse using the shared Gson instance from getGson.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.BGReadingTimesResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class BGReadingTimesRequest extends AbsSignedRequest<BGReadingTimesResponse> {

    public BGReadingTimesRequest(final Response.Listener<BGReadingTimesResponse> responseListener,
                                 final Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                APIs.getBGReadingTimes(),
                responseListener,
                errorListener);
        // Caching is on, so Volley may deliver a stored copy when the HTTP headers permit it.
        setShouldCache(true);
    }

    @Override
    protected BGReadingTimesResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // Field mapping depends entirely on BGReadingTimesResponse matching the JSON keys; unknown
        // keys are ignored by Gson.
        return getGson().fromJson(stringResponse, BGReadingTimesResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

}
