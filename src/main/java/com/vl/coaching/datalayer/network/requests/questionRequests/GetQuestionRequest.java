/*
 * Fetches one question by id with a GET and returns it as a QuestionTaskResponse. String.format
 * puts the id into the URL template. The base class's Gson maps the reply JSON, and parseResponse
 * then marks the question as having answer images when any answer option carries a non-zero
 * attachment id.
 */
package com.vl.coaching.datalayer.network.requests.questionRequests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.questionModels.Answer;
import com.vl.coaching.models.responses.QuestionTaskResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetQuestionRequest extends AbsSignedRequest<QuestionTaskResponse> {
    public GetQuestionRequest(final int questionId, Response.Listener<QuestionTaskResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(APIs.getQuestionRequestUrl(), questionId), responseListener, errorListener);
    }

    @Override
    protected QuestionTaskResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        final QuestionTaskResponse tmp = getGson().fromJson(responseString, QuestionTaskResponse.class);
        // Ends as the last non-zero attachment id seen, and only whether it is non-zero matters.
        // Options with ids 0, 7, 0 leave 7 and set the flag to true; no options, or all zero,
        // leave 0 and set it to false.
        int imageId = 0;
        for (Answer answer : tmp.getQuestion().getAnswerOptions()) {
            if (answer.getAttachmentId() != 0) {
                imageId = answer.getAttachmentId();
            }
        }
        tmp.getQuestion().setHasAnswerImages(imageId != 0);
        return tmp;
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
