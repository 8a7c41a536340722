/*
 * Loads one page of group members with a GET request, optionally limited to coaches. The JSON body
 * is mapped onto a MembersResponse using the shared Gson instance.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.MembersResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GroupMembersRequest extends AbsSignedRequest<MembersResponse> {

    public GroupMembersRequest(final boolean onlyCoaches,
                               final int pageIndex,
                               Response.Listener<MembersResponse> responseListener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                String.format(APIs.getGetGroupMembers(), pageIndex, onlyCoaches),
                responseListener,
                errorListener);
    }

    @Override
    protected MembersResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        // Field values come straight from matching JSON keys in the members object.
        final MembersResponse membersResponse = getGson().fromJson(stringResponse, MembersResponse.class);
        return membersResponse;
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
