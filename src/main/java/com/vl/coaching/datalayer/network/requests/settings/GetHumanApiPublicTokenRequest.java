/*
 * Requests a public token for Human API with a GET and returns the reply body as plain text in a
 * StringResponse. The request URL comes from Util.getHumanApiPublicToken in the util package, not
 * from APIs as in the other requests here.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.util.Util;

import java.io.UnsupportedEncodingException;

public class GetHumanApiPublicTokenRequest extends AbsSignedRequest<StringResponse> {
    public GetHumanApiPublicTokenRequest(Response.Listener<StringResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, Util.getHumanApiPublicToken(), responseListener, errorListener);
    }

    @Override
    protected StringResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // No JSON parsing happens; the token text is passed on as received.
        return new StringResponse(responseString);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
