/*
 * Loads the recent exercise logs with a signed GET on the same URL that the delete and graph
 * requests extend. It parses the reply as a JSON array of ExerciseLog into an
 * ExerciseLogsResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.exercise;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.models.responses.ExerciseLogsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetExerciseLogsRequest extends AbsSignedRequest<ExerciseLogsResponse> {

    public GetExerciseLogsRequest(Response.Listener<ExerciseLogsResponse> responseListener,
                              Response.ErrorListener errorListener) {

        super(Request.Method.GET, APIs.getGetRecentExerciseLogsUrl(), responseListener, errorListener);
    }

    @Override
    protected ExerciseLogsResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // Copying into an ArrayList makes the list resizable, unlike the bare Arrays.asList view,
        // and a "[]" reply gives an empty list. An empty body makes Gson return null, and
        // Arrays.asList then throws a NullPointerException.
        List<ExerciseLog> allLogs = new ArrayList<>(Arrays.asList(getGson().fromJson(responseString, ExerciseLog[].class)));
        return new ExerciseLogsResponse(allLogs);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
