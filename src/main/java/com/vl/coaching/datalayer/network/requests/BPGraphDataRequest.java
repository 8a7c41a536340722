/*
 * Fetches blood-pressure logs for a period and turns them into graph data. The response JSON array
 * is first wrapped in a BPLogResponse. It is then flattened into parallel systolic, diastolic and
 * timestamp arrays that share one index per log. Axis bounds are taken from the highest systolic
 * and lowest diastolic values and rounded outward to multiples of ten.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BPGraphDataResponse;
import com.vl.coaching.models.responses.BPLogResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.DateUtils;

import java.io.UnsupportedEncodingException;

public class BPGraphDataRequest extends AbsSignedRequest<BPGraphDataResponse> {

    /**
     * The period string is handed to the API helper, which builds the URL that selects the time
     * range.
     */
    public BPGraphDataRequest(String period,
                             Response.Listener<BPGraphDataResponse> responseListener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                APIs.getGetBPGraphDataUrl(period),
                responseListener,
                errorListener);
    }

    @Override
    protected BPGraphDataResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String stringResponse = getResponseString(response);
        final BPLogResponse bpLogResponse = new BPLogResponse(getGson().fromJson(stringResponse, BPLog[].class));
        final BPGraphDataResponse graphDataResponse = new BPGraphDataResponse();
        // For a null or empty list the fresh BPGraphDataResponse is returned with none of its
        // fields assigned.
        if (bpLogResponse.itemsList != null && !bpLogResponse.itemsList.isEmpty()) {
            int systolicSize = bpLogResponse.itemsList.size();
            int systolicValues[] = new int[systolicSize];
            int diastolicValues[] = new int[systolicSize];
            long dates[] = new long[systolicSize];
            BPLog log;
            // Starting at 0 means the first positive systolic reading always replaces it.
            int maxValue = 0;
            int minValue = 150; //as we use this value as initial for min comparison, the value should be greater then normal diastolic
            for (int i = 0; i < systolicSize; i++) {
                log = bpLogResponse.itemsList.get(i);
                systolicValues[i] = log.getSystolic();
                diastolicValues[i] = log.getDiastolic();
                // Each date string is parsed with the full-date formatter and stored as epoch
                // milliseconds, at the same index as its two readings.
                dates[i] = DateUtils.parseDateOrNow(DateUtils.getFullDateFormatter(), log.getDate()).getTime();
                // The maximum tracks systolic values only and the minimum tracks diastolic values
                // only, so together they span both plotted series.
                if (log.getSystolic() > maxValue) {
                    maxValue = log.getSystolic();
                }
                if (minValue > log.getDiastolic()) {
                    minValue = log.getDiastolic();
                }
            }
            graphDataResponse.systolicValues = systolicValues;
            graphDataResponse.diastolicValues = diastolicValues;
            graphDataResponse.dates = dates;
            // Rounds up to the next multiple of ten, e.g. a max of 137 gives ceil(13.7)=14, so
            // 140, while an exact 140 stays 140; the min of 83 gives floor(8.3)=8, so 80.
            graphDataResponse.maxValue = (int) Math.ceil(maxValue / 10f) * 10;
            graphDataResponse.minValue = (int) Math.floor(minValue / 10f) * 10;
        }
        return graphDataResponse;
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
