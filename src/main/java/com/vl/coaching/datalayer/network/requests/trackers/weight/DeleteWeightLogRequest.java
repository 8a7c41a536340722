/*
 * Removes one weight log with a DELETE to the weight logs URL plus the log id.
 */
package com.vl.coaching.datalayer.network.requests.trackers.weight;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteWeightLogRequest extends AbsBooleanRequest {

    public DeleteWeightLogRequest(int logId,
                                  Response.Listener<BooleanResultResponse> listener,
                                  Response.ErrorListener errorListener) {
        // Formatting with Locale.US keeps the id in ASCII digits; id 7 gives the weight logs URL
        // followed by /7.
        super(Request.Method.DELETE,
              String.format(Locale.US, "%s/%d", APIs.getGetWeightLogsUrl(), logId),
              listener,
              errorListener);
    }
}
