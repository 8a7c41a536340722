/*
 * Registers a like on a discussion item with a PUT request whose body is empty. The target id goes
 * into the URL. The JSON answer is mapped onto a DiscussionLikeResponse through the shared Gson
 * from getGson.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.DiscussionLikeResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class DiscussionLikeRequest extends AbsSignedRequest<DiscussionLikeResponse> {
    public DiscussionLikeRequest(final int relatedId,
                                 final Response.Listener<DiscussionLikeResponse> responseListener,
                                 final Response.ErrorListener errorListener) {
        // relatedId is formatted into the like template, so the template needs one
        // integer-compatible placeholder.
        super(Request.Method.PUT,
                String.format(APIs.getGroupLike(), relatedId),
                responseListener,
                errorListener);
    }

    @Override
    protected DiscussionLikeResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // Whatever fields DiscussionLikeResponse declares are filled from matching JSON keys; the
        // rest stay at their defaults.
        return getGson().fromJson(stringResponse, DiscussionLikeResponse.class);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
