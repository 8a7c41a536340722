/*
 * Fetches a new chat token with a GET to the refresh endpoint and parses the JSON reply into a
 * RefreshChatTokenResponse. It extends the signed request base rather than the plain one used by
 * the login requests. getRequestBody always returns an empty string, so everything the call needs
 * comes from the URL and the base class.
 */
package com.vl.coaching.datalayer.network.requests.account;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.RefreshChatTokenResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class RefreshChatTokenRequest extends AbsSignedRequest<RefreshChatTokenResponse> {

    public RefreshChatTokenRequest(Response.Listener<RefreshChatTokenResponse> successListener,
                             Response.ErrorListener errorListener) {

        super(
                Request.Method.GET,
                APIs.getRefreshChatToken(),
                successListener,
                errorListener
        );

    }

    @Override
    protected RefreshChatTokenResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {

        // A reply that is not valid JSON for this type surfaces as JsonSyntaxException to the
        // caller of parseResponse.
        String resultString = getResponseString(response);

        return getGson().fromJson(resultString, RefreshChatTokenResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

}
