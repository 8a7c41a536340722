/*
 * Uploads a GoogleFitData snapshot in a POST request. The payload is serialized once in the
 * constructor and returned by getRequestBody.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.Response;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class PostGoogleFitRequest extends AbsBooleanRequest {

    private String body;

    public PostGoogleFitRequest(GoogleFitData googleFitData,
                            Response.Listener<BooleanResultResponse> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, APIs.getPostFitbitDataUrl(), listener, errorListener);
        // Serialized here, so later edits to googleFitData are not sent.
        this.body = getGson().toJson(googleFitData);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }
}
