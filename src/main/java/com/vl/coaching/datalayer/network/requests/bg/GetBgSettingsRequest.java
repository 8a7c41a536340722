/*
 * Reads the stored Bg settings with a signed GET to the connect-device URL and parses the reply
 * into a BgSettingsResponse. PostBgSettingsRequest writes to the same URL with POST.
 */
package com.vl.coaching.datalayer.network.requests.bg;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.BgSettingsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetBgSettingsRequest extends AbsSignedRequest<BgSettingsResponse> {

    public GetBgSettingsRequest(Response.Listener<BgSettingsResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, APIs.getConnectBgDeviceUrl(), listener, errorListener);
    }

    @Override
    protected BgSettingsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // Gson maps the decoded body string onto BgSettingsResponse.
        return getGson().fromJson(responseString, BgSettingsResponse.class);
    }

    @Override
    protected String getRequestBody() {
        // Nothing is sent with the GET, hence the empty body.
        return "";
    }
}
