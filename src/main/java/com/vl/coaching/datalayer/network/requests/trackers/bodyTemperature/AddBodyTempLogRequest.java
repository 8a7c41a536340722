/*
 * Posts one body-temperature reading, serialized to JSON in the constructor, to the temperature
 * logs URL, and AbsBooleanRequest handles the reply as a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.logs.BodyTempParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class AddBodyTempLogRequest extends AbsBooleanRequest {

    /**
     * Fixed when the request is built, so later edits to the params object are not sent.
     */
    private String body;

    public AddBodyTempLogRequest(final BodyTempParams bodyTempParams,
                                         Response.Listener<BooleanResultResponse> responseListener,
                                         Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getGetTemperatureLogsUrl(), responseListener, errorListener);

        // With this builder Gson writes only @Expose-annotated fields of BodyTempParams, and every
        // other field is omitted.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        body = gson.toJson(bodyTempParams);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

}
