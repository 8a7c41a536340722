/*
 * Loads the medication cabinet for a day, either the current list or the past list, through two
 * static factories that differ only in their URL template. Each factory formats the date as
 * yyyy-MM-dd into its template and calls the private constructor, which issues a signed GET.
 * parseResponse turns the JSON array reply into a CabinetResponse.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.CabinetMedication;
import com.vl.coaching.models.responses.CabinetResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class GetCabinetRequest extends AbsSignedRequest<CabinetResponse> {

    public static GetCabinetRequest getCabinetCurrentRequest(Date date, Response.Listener<CabinetResponse> responseListener, Response.ErrorListener errorListener) {
        // The pattern gives a four-digit year and a zero-padded month and day, so the ninth day of
        // the fourth month ends in -04-09.
        String url = String.format(APIs.getTrackerCabinetCurrent(), DateUtils.getFormatter("yyyy-MM-dd").format(date));
        return new GetCabinetRequest(url, responseListener, errorListener);
    }

    public static GetCabinetRequest getCabinetPastRequest(Date date, Response.Listener<CabinetResponse> responseListener, Response.ErrorListener errorListener) {
        String url = String.format(APIs.getTrackerCabinetPast(), DateUtils.getFormatter("yyyy-MM-dd").format(date));
        return new GetCabinetRequest(url, responseListener, errorListener);
    }

    /**
     * Private, so the URL can come only from one of the two factories.
     */
    private GetCabinetRequest(String url, Response.Listener<CabinetResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, responseListener, errorListener);
    }

    @Override
    protected CabinetResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String responseString = getResponseString(response);
        // Gson reads an array, and copying it into a new ArrayList turns the fixed-size
        // Arrays.asList view into a list that can grow. If Gson reads the body as null, the array
        // is null and Arrays.asList throws a NullPointerException.
        return new CabinetResponse(new ArrayList<CabinetMedication>(Arrays.asList(getGson().fromJson(responseString, CabinetMedication[].class))));
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
