/*
 * Fetches a task video's address from a URL supplied by the caller. The response text is returned
 * unparsed, wrapped in a VideoUrlResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.VideoUrlResponse;

import java.io.UnsupportedEncodingException;

public class GetTaskVideoUrl extends AbsSignedRequest<VideoUrlResponse> {

    public GetTaskVideoUrl(String url, Response.Listener<VideoUrlResponse> responseListener, Response.ErrorListener errorListener) {
        // The URL is used exactly as given; no API helper builds it.
        super(Request.Method.GET, url, responseListener, errorListener);
    }

    @Override
    protected VideoUrlResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // The raw body becomes the video URL with no JSON decoding.
        return new VideoUrlResponse(getResponseString(response));
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

}
