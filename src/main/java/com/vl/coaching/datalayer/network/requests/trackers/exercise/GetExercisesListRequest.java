/*
 * Fetches the list of exercises from the all-activities URL with a signed GET and parses the JSON
 * array into an ExercisesListResponse of Exercise items.
 */
package com.vl.coaching.datalayer.network.requests.trackers.exercise;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.info.Exercise;
import com.vl.coaching.models.responses.ExercisesListResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class GetExercisesListRequest extends AbsSignedRequest<ExercisesListResponse> {

    public GetExercisesListRequest(Response.Listener<ExercisesListResponse> responseListener,
                               Response.ErrorListener errorListener) {

        super(Request.Method.GET, APIs.getGetAllActivitiesUrl(), responseListener, errorListener);
    }

    @Override
    protected ExercisesListResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // The list is a fixed-size view over the parsed array, so adding or removing entries later
        // throws UnsupportedOperationException, while set still writes through to the array.
        List<Exercise> data = Arrays.asList(getGson().fromJson(responseString, Exercise[].class));
        return new ExercisesListResponse(data);
    }

    @Override
    protected String getRequestBody() {
        // A GET carries no payload, so the body is empty.
        return "";
    }
}
