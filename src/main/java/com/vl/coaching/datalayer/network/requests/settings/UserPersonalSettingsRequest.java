/*
 * Loads the user's personal settings with a GET and maps the reply JSON into a
 * UserPersonalSettingsResponse with the base class's Gson. UpdatePersonalSettingsRequest
 * serializes this same type for its PUT, so a loaded object can be edited and sent back.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class UserPersonalSettingsRequest extends AbsSignedRequest<UserPersonalSettingsResponse> {

    public UserPersonalSettingsRequest(Response.Listener<UserPersonalSettingsResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, APIs.getGetPersonalSettingsUrl(), responseListener, errorListener);
    }

    @Override
    protected UserPersonalSettingsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        return getGson().fromJson(responseString, UserPersonalSettingsResponse.class);
    }

    @Override
    protected String getRequestBody() {
        // A GET supplies no payload.
        return "";
    }
}
