/*
 * Fetches the avatar tool's web address with a GET request. The raw response text is wrapped in an
 * AvatarToolUrlResponse without any JSON parsing. Caching is enabled, so Volley may answer from
 * its cache when the response headers allow it.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.AvatarToolUrlResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AvatarToolUrlRequest extends AbsSignedRequest<AvatarToolUrlResponse> {

    public AvatarToolUrlRequest(Response.Listener<AvatarToolUrlResponse> responseListener,
                                Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                APIs.getGetWebviewAvatar(),
                responseListener,
                errorListener);
        // Lets Volley reuse a cached copy of this response under the usual HTTP cache rules.
        setShouldCache(true);
    }

    @Override
    protected AvatarToolUrlResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        AvatarToolUrlResponse result = new AvatarToolUrlResponse();
        // The whole body is taken as the URL string, so any quotes or whitespace the server sends
        // end up in the stored value.
        final String avatarToolUrl = getResponseString(response);
        result.setAvatarToolUrl(avatarToolUrl);
        return result;
    }

    @Override
    protected String getRequestBody() {
        // GET carries no payload, so an empty body is returned.
        return "";
    }
}
