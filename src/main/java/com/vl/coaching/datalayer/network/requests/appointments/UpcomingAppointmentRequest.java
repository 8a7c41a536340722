/*
 * Asks the upcoming-appointment endpoint for the next appointment with a signed GET and
 * deserialises the JSON reply into an UpcomingAppointment for the listener.
 */
package com.vl.coaching.datalayer.network.requests.appointments;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class UpcomingAppointmentRequest extends AbsSignedRequest<UpcomingAppointment> {

    public UpcomingAppointmentRequest(Response.Listener<UpcomingAppointment> listener,
                                      Response.ErrorListener errorListener) {
        // The URL takes no arguments, so the constructor needs only the two callbacks.
        super(Request.Method.GET, APIs.getUpcomingAppointment(), listener, errorListener);
    }

    @Override
    protected UpcomingAppointment parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // Gson maps the whole body onto UpcomingAppointment; a malformed body throws
        // JsonSyntaxException out of this method.
        return getGson().fromJson(responseString, UpcomingAppointment.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
