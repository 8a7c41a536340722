/*
 * Asks the server, by POST, whether an email address is already registered, and reports the answer
 * as a BooleanResultResponse. The constructor builds the JSON body once from the app's tenant id
 * and the email and stores it. getRequestBody hands that stored text to the base request, and
 * parseResponse turns the reply text into the boolean result.
 */
package com.vl.coaching.datalayer.network.requests.patient;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.App;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.provant.Util;
import com.vl.coaching.util.L;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserEmailExistsRequest extends AbsRequest<BooleanResultResponse> {

    /**
     * Built once in the constructor; it is an empty string if building the JSON failed.
     */
    private String body;

    public CheckUserEmailExistsRequest(String email, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIs.getCheckUserEmailExists(), listener, errorListener);
        body = createBody(email);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse tmp = new BooleanResultResponse();
        // Boolean.parseBoolean gives true only for text equal to "true" ignoring case, so a reply
        // of "True" gives true and any other reply text gives false.
        tmp.setResult(Boolean.parseBoolean(getResponseString(response)));
        return tmp;
    }

    private String createBody(String email) {
        try {
            JSONObject json = new JSONObject();
            json.put("TenantID", Util.getTenantId(App.get()));
            json.put("email", email);
            return json.toString();
        } catch (JSONException e) {
            L.e(e);
            return "";
        }
    }

}
