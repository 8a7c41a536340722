/*
 * Sends the edited personal settings to the server with a PUT. It serializes the whole
 * UserPersonalSettingsResponse with the base class's Gson, and AbsBooleanRequest handles the reply
 * as a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.provant.APIs;

public class UpdatePersonalSettingsRequest extends AbsBooleanRequest {

    private String body;

    public UpdatePersonalSettingsRequest(UserPersonalSettingsResponse personalSettings, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
        // This URL getter comes from the APIs class in the provant package, not from
        // projectconfigs.
        super(Method.PUT, APIs.getGetPersonalSettingsUrl(), listener, errorListener);
        body = getGson().toJson(personalSettings);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }
}
