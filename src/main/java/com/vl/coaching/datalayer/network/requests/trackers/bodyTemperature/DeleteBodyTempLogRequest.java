/*
 * Deletes one body-temperature log with a DELETE on the temperature logs URL followed by the log
 * id as the last path segment.
 */
package com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteBodyTempLogRequest  extends AbsBooleanRequest {

    public DeleteBodyTempLogRequest(final int logId,
                                            Response.Listener<BooleanResultResponse> responseListener,
                                            Response.ErrorListener errorListener) {

        // Formatting in Locale.ENGLISH keeps the id in plain ASCII digits, so id 9 becomes
        // "<temperature logs url>/9".
        super(Request.Method.DELETE, String.format(Locale.ENGLISH, "%s/%d",
                APIs.getGetTemperatureLogsUrl(), logId), responseListener, errorListener);
    }
}
