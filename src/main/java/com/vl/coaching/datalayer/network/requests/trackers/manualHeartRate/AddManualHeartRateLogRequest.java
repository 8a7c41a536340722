/*
 * Posts a manual heart-rate entry as JSON to the URL from APIs.getGetManualHeartRateLogsUrl().
 * AbsBooleanRequest turns the reply into a BooleanResultResponse, and this class only supplies the
 * cached body.
 */
package com.vl.coaching.datalayer.network.requests.trackers.manualHeartRate;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.logs.ManualHeartRateParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class AddManualHeartRateLogRequest extends AbsBooleanRequest {

    private String body;

    public AddManualHeartRateLogRequest(final ManualHeartRateParams params, Response.Listener<BooleanResultResponse> responseListener,
                                        Response.ErrorListener listener) {
        super(Method.POST, APIs.getGetManualHeartRateLogsUrl(), responseListener, listener);
        body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(params);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }
}
