/*
 * Uploads a single measurement log. The constructor serializes the MeasurementLog with the shared
 * Gson into the POST body. Because nothing here overrides parsing, the reply is turned into a
 * BooleanResultResponse by AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.measurements;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.logs.MeasurementLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.provant.APIs;

public class AddMeasurementsLogRequest extends AbsBooleanRequest {
  private String body;

  public AddMeasurementsLogRequest(MeasurementLog log, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
    super(Method.POST, APIs.getGetRecentMeasurementLogsUrl(), listener, errorListener);

    // Add the log to the request as a JSON object
    body = getGson().toJson(log);
  }

  @Override
  protected String getRequestBody() {
    return body;
  }
}
