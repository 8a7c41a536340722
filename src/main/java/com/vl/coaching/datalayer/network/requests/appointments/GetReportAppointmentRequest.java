/*
 * Sends a caller-built body to the report-appointment URL with PUT. Result parsing is inherited
 * from AbsBooleanRequest, since nothing here overrides it.
 */
package com.vl.coaching.datalayer.network.requests.appointments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class GetReportAppointmentRequest extends AbsBooleanRequest {

    private String body;

    public GetReportAppointmentRequest(String body, Response.Listener<BooleanResultResponse> listener,
                                       Response.ErrorListener errorListener) {
        super(Request.Method.PUT, APIs.getReportAppointment(), listener, errorListener);
        this.body = body;
    }

    @Override
    protected String getRequestBody() {
        // Returns the stored string unchanged, so the caller must supply it already serialised.
        return body;
    }
}
