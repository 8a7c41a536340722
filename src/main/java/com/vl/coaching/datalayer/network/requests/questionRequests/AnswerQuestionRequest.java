/*
 * Posts a user's answer to a question and reports whether the server accepted it. The constructor
 * turns the AnswerArguments into JSON with the base class's Gson and keeps that text for the life
 * of the request. getRequestBody returns the text, and parseResponse maps the reply to a
 * BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests.questionRequests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.questionModels.AnswerArguments;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AnswerQuestionRequest extends AbsSignedRequest<BooleanResultResponse> {

    /**
     * Serialized once, so later changes to the arguments object do not change what is sent.
     */
    final String postBody;

    public AnswerQuestionRequest(final AnswerArguments args, Response.Listener<BooleanResultResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, APIs.getAnswerQuestionRequestUrl(), responseListener, errorListener);
        postBody = getGson().toJson(args);
    }

    @Override
    protected String getRequestBody() {
        return postBody;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse tmp = new BooleanResultResponse();
        // Only a reply reading "true", in any case, sets the result to true.
        tmp.setResult(Boolean.parseBoolean(getResponseString(response)));
        return tmp;
    }
}
