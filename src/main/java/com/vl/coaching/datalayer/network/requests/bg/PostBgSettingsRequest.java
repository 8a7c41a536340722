/*
 * Posts a caller-supplied body to the connect-Bg-device URL, the same URL GetBgSettingsRequest
 * reads with GET. The reply is handled by AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.bg;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class PostBgSettingsRequest extends AbsBooleanRequest {

    private String body;

    public PostBgSettingsRequest(String body, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, APIs.getConnectBgDeviceUrl(), listener, errorListener);
        this.body = body;
    }

    /**
     * This override is public, unlike the others, and it returns the stored body as is.
     */
    @Override
    public String getRequestBody() {
        return body;
    }
}
