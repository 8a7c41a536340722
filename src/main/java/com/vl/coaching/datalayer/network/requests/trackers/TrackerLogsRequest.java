/*
 * Fetches the list of logs for one tracker type with a signed GET and turns the JSON array into a
 * BaseLogsResponse. The same type number picks the URL in the constructor and the Gson target type
 * in parseResponse, so one class serves every log subclass. The caller must choose T to match the
 * element type DataParserFactory returns for that number.
 */
package com.vl.coaching.datalayer.network.requests.trackers;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.datalayer.parser.DataParserFactory;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TrackerLogsRequest<T extends BaseLog> extends AbsSignedRequest<BaseLogsResponse<T>> {

    /**
     * Kept in a field because parsing runs after construction, once the response arrives, and
     * needs the same type that chose the URL.
     */
    private final int trackerType;

    public TrackerLogsRequest(final int type,
                           Response.Listener<BaseLogsResponse<T>> responseListener,
                           Response.ErrorListener errorListener) {

        super(Request.Method.GET, APIs.getTrackerLogsUrl(type), responseListener, errorListener);
        this.trackerType = type;
    }

    @Override
    protected BaseLogsResponse<T> parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        List<T> logs = getGson().fromJson(responseString, DataParserFactory.getTrackerLogType(trackerType));
        return new BaseLogsResponse<T>(logs);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
