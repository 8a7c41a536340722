/*
 * Loads one page of discussion posts with a GET request. The page index and page length are
 * formatted into the URL. The JSON body is mapped onto a GetDiscussionResponse. Each request
 * carries a fixed tag.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetDiscussionPostsRequest extends AbsSignedRequest<GetDiscussionResponse> {
    /**
     * Public so callers can cancel every pending post-list load at once with
     * RequestQueue.cancelAll(TAG).
     */
    public static final String TAG = "TAG_GET_DISCUSSION_POSTS_REQUEST";

    public GetDiscussionPostsRequest(final int page,
                                     final int length,
                                     Response.Listener<GetDiscussionResponse> responseListener,
                                     Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                String.format(APIs.getGetDiscussionList(), page, length),
                responseListener,
                errorListener);
        setTag(TAG);
    }

    @Override
    protected GetDiscussionResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // The whole JSON object maps onto GetDiscussionResponse.
        return getGson().fromJson(stringResponse, GetDiscussionResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
