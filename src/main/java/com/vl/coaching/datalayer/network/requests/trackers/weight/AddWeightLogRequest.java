/*
 * Posts a new weight log to the weight logs URL, the same address the list and delete requests
 * use, and leaves the reply to the boolean base request.
 */
package com.vl.coaching.datalayer.network.requests.trackers.weight;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.logs.WeightLogParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class AddWeightLogRequest extends AbsBooleanRequest {

    private String body;

    public AddWeightLogRequest(WeightLogParams weightLogParams, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, APIs.getGetWeightLogsUrl(), listener, errorListener);
        // Only fields of WeightLogParams marked with @Expose are written to the JSON body.
        body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(weightLogParams);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }
}
