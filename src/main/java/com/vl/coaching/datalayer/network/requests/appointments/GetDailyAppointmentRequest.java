/*
 * Fetches one appointment by its integer id with a signed GET and turns the JSON reply into a
 * DailyAppointment, which is handed to the listener given at construction.
 */
package com.vl.coaching.datalayer.network.requests.appointments;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetDailyAppointmentRequest extends AbsSignedRequest<DailyAppointment> {

    public GetDailyAppointmentRequest(int appointmentId, Response.Listener<DailyAppointment> listener, Response.ErrorListener errorListener) {
        // The id is put into the view-appointment URL template with String.format, so the template
        // must take one argument for it.
        super(Request.Method.GET, String.format(APIs.getViewAppointment(), appointmentId), listener, errorListener);
    }

    @Override
    protected DailyAppointment parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        return getGson().fromJson(responseString, DailyAppointment.class);
    }

    @Override
    protected String getRequestBody() {
        // A GET carries no payload, so the body is empty.
        return "";
    }
}
