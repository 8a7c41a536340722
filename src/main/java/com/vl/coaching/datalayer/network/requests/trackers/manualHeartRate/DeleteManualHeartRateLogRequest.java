/*
 * Deletes one manual heart-rate log by sending DELETE to the logs URL with the log id appended.
 * The reply handling comes from AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.trackers.manualHeartRate;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteManualHeartRateLogRequest extends AbsBooleanRequest {

    public DeleteManualHeartRateLogRequest(final int logId, Response.Listener<BooleanResultResponse> responseListener,
                                           Response.ErrorListener listener) {
        // For logId 42 this builds "<logs url>/42". Locale.US keeps the digits ASCII whatever the
        // device locale is.
        super(Method.DELETE, String.format(Locale.US,"%s/%d", APIs.getGetManualHeartRateLogsUrl(), logId),
                responseListener, listener);
    }
}
