/*
 * Sends one blood-oxygenation reading as a POST whose JSON body is built once in the constructor,
 * while AbsBooleanRequest turns the reply into a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.bloodOxygenation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.logs.BloodOxygenationParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class AddBloodOxygenationLogRequest extends AbsBooleanRequest {

    /**
     * Serialized at construction, so changes made to the params object afterwards do not alter
     * what is sent.
     */
    private String body;

    public AddBloodOxygenationLogRequest(final BloodOxygenationParams bloodOxygenationParams,
                                         Response.Listener<BooleanResultResponse> responseListener,
                                         Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getGetBloodOxygenationLogsUrl(), responseListener, errorListener);

        // Only fields marked with Gson's @Expose are written, so any unannotated field of
        // BloodOxygenationParams is left out of the body.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        body = gson.toJson(bloodOxygenationParams);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

}
