/*
 * Loads the user's tracker goals with a GET. parseResponse maps the reply JSON onto a UserGoals
 * object with the base class's Gson and wraps it in a UserGoalResponse for the listener. No
 * request payload is sent.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.info.UserGoals;
import com.vl.coaching.models.responses.UserGoalResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetGoalSettingsRequest extends AbsSignedRequest<UserGoalResponse> {
    public GetGoalSettingsRequest(Response.Listener<UserGoalResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, APIs.getGetUserTrackerGoalsUrl(), responseListener, errorListener);
    }

    @Override
    protected UserGoalResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // The reply JSON is parsed directly as UserGoals and then wrapped here, rather than parsed
        // as UserGoalResponse.
        return new UserGoalResponse(getGson().fromJson(responseString, UserGoals.class));
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
