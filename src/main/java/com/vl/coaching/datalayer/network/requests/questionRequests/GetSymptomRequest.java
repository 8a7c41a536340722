/*
 * Fetches one symptom question by id with a GET. It returns the reply JSON as a
 * SymptomTaskResponse, mapped by the base class's Gson with no further processing. String.format
 * puts the id into the URL template, and getRequestBody supplies no payload.
 */
package com.vl.coaching.datalayer.network.requests.questionRequests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.SymptomTaskResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetSymptomRequest extends AbsSignedRequest<SymptomTaskResponse> {
    public GetSymptomRequest(final int questionId, Response.Listener<SymptomTaskResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(APIs.getSymptomRequestUrl(), questionId), responseListener, errorListener);
    }

    @Override
    protected SymptomTaskResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        return getGson().fromJson(responseString, SymptomTaskResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
