/*
 * Asks the server for the user's avatar location with a GET and returns the reply body as text in
 * a StringResponse. The reply is not parsed as JSON; its text goes to the StringResponse
 * constructor as it is.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetAvatarUrlRequest extends AbsSignedRequest<StringResponse> {
    public GetAvatarUrlRequest(Response.Listener<StringResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, APIs.getGetPhotoAvatar(), responseListener, errorListener);
    }

    @Override
    protected StringResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        return new StringResponse(responseString);
    }

    @Override
    protected String getRequestBody() {
        // A GET supplies no payload.
        return "";
    }
}
