/*
 * Looks up several users at once with a GET request. Each id is encoded as an indexed query
 * parameter on the users URL. The JSON array in the response is read into a list of Coach objects
 * and stored on a UsersResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ellator.messenger2.model.Coach;
import com.vl.coaching.models.responses.UsersResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GetUsersRequest extends AbsSignedRequest<UsersResponse> {
    /**
     * The first %s is the list index and the second is the id, giving pairs such as
     * userIds[0]=abc.
     */
    private static final String TEMPLATE_PARAMS = "userIds[%s]=%s";

    public GetUsersRequest(final List<String> userIds,
                           Response.Listener<UsersResponse> responseListener,
                           Response.ErrorListener errorListener) {
        // The URL helper is static because it runs inside the super call, before the instance
        // exists, where instance methods cannot be used.
        super(Method.GET,
                getRequestUrl(userIds),
                responseListener,
                errorListener);
    }

    @Override
    protected UsersResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        final UsersResponse usersResponse = new UsersResponse();
        // The TypeToken keeps the ArrayList<Coach> element type, which erasure would otherwise
        // lose, so Gson builds Coach objects instead of maps.
        ArrayList<Coach> coaches = getGson().fromJson(stringResponse, new TypeToken<ArrayList<Coach>>(){}.getType());
        usersResponse.setUsers(coaches);
        return usersResponse;
    }

    @Override
    protected String getRequestBody() {
        // No body is supplied; this class returns null here rather than the empty string.
        return null;
    }

    /**
     * For ids [a, b] the result is the base URL followed by userIds[0]=a&userIds[1]=b; for an
     * empty list it is the base URL alone; ids are inserted verbatim.
     */
    private static String getRequestUrl(final List<String> userIds) {
        StringBuilder builder = new StringBuilder();
        builder.append(APIs.getUsersRequestUrl());
        for (int i = 0; i < userIds.size(); i++) {
            builder.append(String.format(TEMPLATE_PARAMS, i, userIds.get(i)));
            builder.append("&");
        }
        if (userIds.size() > 0) {
            //delete last unnecessary & (this path won't happen if size == 0)
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
