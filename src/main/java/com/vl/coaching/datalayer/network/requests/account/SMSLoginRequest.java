/*
 * Posts SMS login parameters as JSON to the SMS login endpoint and parses the reply into a
 * LoginResponse. It mirrors the caregiver login request apart from the URL. The body is serialized
 * once in the constructor, so the parameters must be complete before the request is built.
 */
package com.vl.coaching.datalayer.network.requests.account;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.login.SMSLoginParams;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class SMSLoginRequest extends AbsRequest<LoginResponse> {

    private String body;

    public SMSLoginRequest(final SMSLoginParams params,
                                 Response.Listener<LoginResponse> successListener,
                                 Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getSmsLoginUrl(), successListener, errorListener);

        // Any later change to params is not reflected, because only this string is sent.
        body = getGson().toJson(params);

    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected LoginResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {

        String resultString = getResponseString(response);

        // Gson errors on a malformed reply propagate as JsonSyntaxException.
        return getGson().fromJson(resultString, LoginResponse.class);

    }
}
