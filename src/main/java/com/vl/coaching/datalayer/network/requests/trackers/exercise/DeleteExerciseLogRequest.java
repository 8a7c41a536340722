/*
 * Deletes one exercise log by sending DELETE to the recent-exercise-logs URL with the log id
 * appended as a final path segment.
 */
package com.vl.coaching.datalayer.network.requests.trackers.exercise;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.util.Locale;

public class DeleteExerciseLogRequest extends AbsBooleanRequest {

    public DeleteExerciseLogRequest(final int logId,
                                  Response.Listener<BooleanResultResponse> responseListener,
                                  Response.ErrorListener errorListener) {

        // Locale.ENGLISH keeps the id in ASCII digits, so id 7 becomes "<recent logs url>/7".
        super(Request.Method.DELETE, String.format(Locale.ENGLISH, "%s/%d",
                APIs.getGetRecentExerciseLogsUrl(), logId), responseListener, errorListener);
    }

}
