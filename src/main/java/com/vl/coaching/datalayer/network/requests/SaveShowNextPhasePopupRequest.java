/*
 * Posts to the endpoint that saves the next-phase popup setting and reports success from the HTTP
 * status alone, ignoring the response body.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class SaveShowNextPhasePopupRequest extends AbsBooleanRequest
{
    public SaveShowNextPhasePopupRequest(final Response.Listener<BooleanResultResponse> responseListener,
            final Response.ErrorListener listener)
    {
        super(Request.Method.POST, APIs.saveShowNextPhasePopupUrl(), responseListener, listener);
    }

    @Override
    protected BooleanResultResponse parseResponse(final NetworkResponse response)
    {
        // Only exactly 200 counts as success; 201 or 204 give false.
        final boolean updateIsOk = response.statusCode == 200;
        final BooleanResultResponse result = new BooleanResultResponse();
        result.setResult(updateIsOk);
        return result;
    }
}
