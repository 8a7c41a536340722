/*
 * Fetches exercise graph points for one range with a signed GET, appending the range to the
 * recent-exercise-logs URL, and turns the JSON array into an ExerciseGraphDataResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.exercise;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.ExerciseGraphModel;
import com.vl.coaching.models.responses.ExerciseGraphDataResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GetExerciseGraphDataRequest extends AbsSignedRequest<ExerciseGraphDataResponse> {

    public GetExerciseGraphDataRequest(final String range,
                                    Response.Listener<ExerciseGraphDataResponse> responseListener,
                                    Response.ErrorListener errorListener) {

        // The range goes in unencoded as the last path segment, so range "r1" yields "<recent logs
        // url>/r1".
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/%s", APIs.getGetRecentExerciseLogsUrl(), range),
                responseListener, errorListener);
    }

    @Override
    protected ExerciseGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);

        // Arrays.asList gives a fixed-size view of the parsed array, so the list in the response
        // throws UnsupportedOperationException on add or remove. A reply of "[]" parses to an
        // empty list.
        List<ExerciseGraphModel> data = Arrays.asList(getGson().fromJson(responseString, ExerciseGraphModel[].class));
        return new ExerciseGraphDataResponse(data);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
