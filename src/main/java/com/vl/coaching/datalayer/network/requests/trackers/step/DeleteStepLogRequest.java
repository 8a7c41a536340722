/*
 * Builds a DELETE request that removes one step log by its id; the reply is handled by the boolean
 * base request.
 */
package com.vl.coaching.datalayer.network.requests.trackers.step;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteStepLogRequest extends AbsBooleanRequest {

    public DeleteStepLogRequest(int logId,
                                Response.Listener<BooleanResultResponse> listener,
                                Response.ErrorListener errorListener) {
        // Locale.US keeps the id in ASCII digits, so log 42 becomes the step logs URL followed by
        // /42.
        super(Request.Method.DELETE,
              String.format(Locale.US, "%s/%d", APIs.getGetStepLogsUrl(), logId),
              listener,
              errorListener);
    }
}
