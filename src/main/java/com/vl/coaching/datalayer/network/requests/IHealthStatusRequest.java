/*
 * Asks the server whether the iHealth link is active, using a GET request. The plain-text reply is
 * read as a boolean and stored as the connected flag on an IHealthStatusResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.IHealthStatusResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class IHealthStatusRequest extends AbsSignedRequest<IHealthStatusResponse> {

    public IHealthStatusRequest(Response.Listener<IHealthStatusResponse> responseListener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                APIs.getGetIhealthStatus(),
                responseListener,
                errorListener);
    }

    @Override
    protected IHealthStatusResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        IHealthStatusResponse resultResponse = new IHealthStatusResponse();
        // Boolean.parseBoolean treats only the text true, in any case, as connected; an empty or
        // unexpected reply gives false.
        resultResponse.setConnected(Boolean.parseBoolean(getResponseString(response)));
        return resultResponse;
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

}
