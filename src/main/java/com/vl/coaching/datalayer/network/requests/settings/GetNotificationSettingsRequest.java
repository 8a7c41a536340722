/*
 * Loads the user's notification settings with a GET and maps the reply JSON into
 * NotificationSettings with the base class's Gson. SaveNotificationsSettingsRequest sends this
 * same type back, writing only its fields marked @Expose.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetNotificationSettingsRequest extends AbsSignedRequest<NotificationSettings> {
    public GetNotificationSettingsRequest(Response.Listener<NotificationSettings> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, APIs.getNotificationSettings(), responseListener, errorListener);
    }

    @Override
    protected NotificationSettings parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        return getGson().fromJson(responseString, NotificationSettings.class);
    }

    @Override
    protected String getRequestBody() {
        // A GET supplies no payload.
        return "";
    }
}
