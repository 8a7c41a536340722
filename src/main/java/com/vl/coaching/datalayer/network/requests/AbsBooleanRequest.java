/*
 * Base for signed requests that send no body and receive a bare boolean, read from the response
 * text into a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.BooleanResultResponse;

import java.io.UnsupportedEncodingException;

public abstract class AbsBooleanRequest extends AbsSignedRequest<BooleanResultResponse> {

    public AbsBooleanRequest(final int method, final String url, final Response.Listener<BooleanResultResponse> responseListener, final Response.ErrorListener listener) {
        super(method, url, responseListener, listener);
    }

    @Override
    protected BooleanResultResponse parseResponse(final NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final BooleanResultResponse booleanResultResponse = new BooleanResultResponse();

        final String responseString = getResponseString(response);

        // Boolean.parseBoolean returns true only for "true" in any letter case; "1", "yes", an
        // empty body or a JSON object such as {"result":true} all yield false.
        final boolean result = Boolean.parseBoolean(responseString);

        booleanResultResponse.setResult(result);

        return booleanResultResponse;
    }

    @Override
    protected String getRequestBody() {
        // With an empty body, AbsRequest.getBody sends none, and the signature also uses an empty
        // string as its body part.
        return "";
    }
}
