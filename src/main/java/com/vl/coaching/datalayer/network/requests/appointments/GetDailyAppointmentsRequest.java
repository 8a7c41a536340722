/*
 * Loads all appointments for a chosen date with a signed GET and parses the JSON array reply into
 * a DailyAppointmentsList for the listener.
 */
package com.vl.coaching.datalayer.network.requests.appointments;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.models.responses.DailyAppointmentsList;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class GetDailyAppointmentsRequest extends AbsSignedRequest<DailyAppointmentsList> {

    public GetDailyAppointmentsRequest(String selectedDate, Response.Listener<DailyAppointmentsList> listener, Response.ErrorListener errorListener) {
        // selectedDate is inserted into the URL template exactly as given, so the caller decides
        // its format.
        super(Request.Method.GET, String.format(APIs.getGetAppointments(), selectedDate), listener, errorListener);
    }

    @Override
    protected DailyAppointmentsList parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // Gson reads the body as a DailyAppointment array. Arrays.asList gives a fixed-size view,
        // so the result is copied into an ArrayList before wrapping, which leaves the list free to
        // grow or shrink.
        return new DailyAppointmentsList(new ArrayList<>(Arrays.asList(getGson().fromJson(responseString, DailyAppointment[].class))));
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
