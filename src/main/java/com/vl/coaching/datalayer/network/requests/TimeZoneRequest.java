/*
 * Sends the user's time-zone name and offset as a JSON PUT and reports success from the HTTP
 * status alone. The body is built once in the constructor and returned by getRequestBody on each
 * call.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class TimeZoneRequest extends AbsBooleanRequest
{
    private String body;

    public TimeZoneRequest(final String userTimeZone, final int userTimeZoneOffset,
                           final Response.Listener<BooleanResultResponse> responseListener,
                           final Response.ErrorListener listener)
    {
        super(Request.Method.PUT, APIs.getTimeZoneUrl(), responseListener, listener);
        final JSONObject json = new JSONObject();
        // A failed put is only printed, so the body is still sent with whichever fields were
        // added. A null userTimeZone drops that key, since org.json's put removes a mapping whose
        // value is null.
        try {
            json.put("UserTimeZone", userTimeZone);
            json.put("UserTimeZoneOffset", userTimeZoneOffset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.body = json.toString();
    }

    @Override
    protected String getRequestBody()
    {
        return body;
    }

    @Override
    protected BooleanResultResponse parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final BooleanResultResponse result = new BooleanResultResponse();
        // Any status up to 204 counts as success, so 200, 201 and 204 give true, and 205 or above
        // gives false.
        if (response.statusCode <= 204) {
            result.setResult(true);
        }
        else {
            result.setResult(false);
        }
        return result;
    }
}
