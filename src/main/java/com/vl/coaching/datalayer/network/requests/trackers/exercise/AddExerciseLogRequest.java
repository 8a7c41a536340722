/*
 * Posts a new exercise log built from ExerciseLogParams and parses the reply as a single
 * ExerciseLog wrapped in AddExerciseLogResponse. The JSON body is made once in the constructor.
 * This request extends AbsSignedRequest rather than AbsBooleanRequest, so it supplies its own
 * parsing of the returned object.
 */
package com.vl.coaching.datalayer.network.requests.trackers.exercise;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.models.logs.ExerciseLogParams;
import com.vl.coaching.models.responses.AddExerciseLogResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class AddExerciseLogRequest extends AbsSignedRequest<AddExerciseLogResponse> {

    private String body;

    public AddExerciseLogRequest(final ExerciseLogParams exerciseLogParams,
                                 Response.Listener<AddExerciseLogResponse> responseListener,
                                 Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getAddExerciseLogUrl(), responseListener, errorListener);

        // Only @Expose-annotated fields of the params reach the body.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        body = gson.toJson(exerciseLogParams);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected AddExerciseLogResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        // Decodes the bytes with the charset named in the Content-Type header, or Volley's default
        // when none is given. An unrecognised charset name raises the UnsupportedEncodingException
        // declared here.
        String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        return new AddExerciseLogResponse(getGson().fromJson(responseString, ExerciseLog.class));
    }
}
