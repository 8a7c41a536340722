/*
 * Deletes one sleep log by id through a DELETE on the sleep logs URL. The reply becomes a
 * BooleanResultResponse via AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.trackers.sleep;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteSleepLogRequest extends AbsBooleanRequest {
    public DeleteSleepLogRequest(final int logId, Response.Listener<BooleanResultResponse> responseListener,
                                 Response.ErrorListener listener) {
        // With logId 15 the target is "<sleep logs url>/15".
        super(Method.DELETE, String.format(Locale.US,"%s/%d", APIs.getGetSleepLogsUrl(), logId),
                responseListener, listener);
    }
}
