/*
 * Posts a user's phone number to the SMS-login request endpoint as {"PhoneNumber": …} and parses
 * the JSON reply into a StatusResponse. It is the same as the caregiver variant except for the
 * endpoint. The number is kept from construction, and the JSON is rebuilt whenever the base
 * request asks for the body.
 */
package com.vl.coaching.datalayer.network.requests.account;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.login.StatusResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSMSLoginRequest extends AbsRequest<StatusResponse> {

    private String phoneNumber;

    public RequestSMSLoginRequest(final String phoneNumber,
                                  Response.Listener<StatusResponse> successListener,
                                  Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getRequestSmsLoginUrl(), successListener, errorListener);

        this.phoneNumber = phoneNumber;

    }

    @Override
    protected String getRequestBody() {

        // JSONObject handles escaping, so a number containing quotes still produces valid JSON.
        JSONObject object = new JSONObject();

        try {
            // A null phoneNumber removes the mapping instead of adding it, giving the body "{}".
            object.put("PhoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();

    }

    @Override
    protected StatusResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {

        String resultString = getResponseString(response);

        return getGson().fromJson(resultString, StatusResponse.class);

    }
}
