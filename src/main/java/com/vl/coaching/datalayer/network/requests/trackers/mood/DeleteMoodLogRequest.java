/*
 * Deletes one mood log with a DELETE to the mood logs URL plus the id. The boolean result parsing
 * is inherited from AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.trackers.mood;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteMoodLogRequest  extends AbsBooleanRequest {

    public DeleteMoodLogRequest(final int logId, Response.Listener<BooleanResultResponse> responseListener,
                                           Response.ErrorListener listener) {
        // For logId 7 the URL becomes "<mood logs url>/7". The US locale keeps %d free of
        // non-ASCII digits.
        super(Method.DELETE, String.format(Locale.US,"%s/%d", APIs.getGetMoodLogsUrl(), logId),
                responseListener, listener);
    }
}
