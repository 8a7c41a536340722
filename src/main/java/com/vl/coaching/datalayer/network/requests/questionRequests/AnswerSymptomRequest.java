/*
 * Posts a user's answer to a symptom question and reports the server's yes or no reply. The
 * constructor turns the AnswerSymptomArguments into JSON with the base class's Gson, logs that
 * text and keeps it for getRequestBody. parseResponse converts the reply text into a
 * BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests.questionRequests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.questionModels.AnswerSymptomArguments;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

public class AnswerSymptomRequest extends AbsSignedRequest<BooleanResultResponse> {

    final String postBody;

    public AnswerSymptomRequest(final AnswerSymptomArguments args, Response.Listener<BooleanResultResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, APIs.getAnswerSymptomRequestUrl(), responseListener, errorListener);
        postBody = getGson().toJson(args);
        // Writes the full JSON body to the log under the AnswerSymptomRequest tag, so a trace
        // shows exactly what was sent for each submission.
        Timber.tag("AnswerSymptomRequest").i("postBody: " + postBody);
    }

    @Override
    protected String getRequestBody() {
        return postBody;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse tmp = new BooleanResultResponse();
        tmp.setResult(Boolean.parseBoolean(getResponseString(response)));
        return tmp;
    }
}
