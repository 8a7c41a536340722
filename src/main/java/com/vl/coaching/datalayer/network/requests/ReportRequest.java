/*
 * Sends a signed PUT to a URL the caller supplies, optionally with a string body, and turns the
 * plain-text reply into a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.BooleanResultResponse;

import java.io.UnsupportedEncodingException;

public class ReportRequest extends AbsSignedRequest<BooleanResultResponse>
{
    private String requestBody;

    public ReportRequest(final String url, final Response.Listener<BooleanResultResponse> responseListener,
            final Response.ErrorListener listener)
    {
        super(Request.Method.PUT, url, responseListener, listener);
        // The form without a body sends an empty string rather than null.
        this.requestBody = "";
        // Caching is off, so every report reaches the server.
        setShouldCache(false);
    }

    public ReportRequest(final String url, final String requestBody,
            final Response.Listener<BooleanResultResponse> responseListener, final Response.ErrorListener listener)
    {
        super(Request.Method.PUT, url, responseListener, listener);
        this.requestBody = requestBody;
        setShouldCache(false);
    }

    @Override
    protected String getRequestBody()
    {
        return requestBody;
    }

    @Override
    protected BooleanResultResponse parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final String booleanResult = getResponseString(response);

        final BooleanResultResponse result = new BooleanResultResponse();
        // Boolean.parseBoolean yields true only for the text true in any letter case; "false", an
        // empty body or a quoted "\"true\"" all give false.
        result.setResult(Boolean.parseBoolean(booleanResult));

        return result;
    }
}
