/*
 * Sends notification settings to the server with a POST. Parsing the reply is left to
 * AbsBooleanRequest, which reports a BooleanResultResponse to the listener.
 */
package com.vl.coaching.datalayer.network.requests.settings;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.projectconfigs.APIs;

public class SaveNotificationsSettingsRequest extends AbsBooleanRequest {

    public static final String TAG = "TAG_SAVE_NOTIFICATION_SETTING_REQUEST";
    private String body;

    public SaveNotificationsSettingsRequest(final NotificationSettings params, Response.Listener<BooleanResultResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, APIs.saveNotificationSettingsUrl(), responseListener, errorListener);
        // With this tag, callers can cancel pending saves through Volley's
        // RequestQueue.cancelAll(TAG).
        setTag(TAG);
        // Uses its own Gson that writes only fields marked @Expose, so fields of
        // NotificationSettings without that mark are left out of the body.
        body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(params);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

}
