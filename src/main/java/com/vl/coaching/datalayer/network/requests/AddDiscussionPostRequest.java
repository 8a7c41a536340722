/*
 * Sends a discussion post as a PUT request and reports the server's answer through a
 * BooleanResultResponse listener. The constructor serializes the chat input to JSON once and
 * stores it. getRequestBody then returns that stored string whenever it is asked for the payload.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class AddDiscussionPostRequest extends AbsBooleanRequest {
    /**
     * JSON built in the constructor; it is a snapshot of params at that moment, so later edits to
     * the params object do not reach it.
     */
    private String body;

    public AddDiscussionPostRequest(final GroupChatInputParam params,
                                    Response.Listener<BooleanResultResponse> responseListener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.PUT,
                APIs.getCreateNewDiscussionPost(),
                responseListener,
                errorListener);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier kept.
        setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create().toJson(params);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

}
