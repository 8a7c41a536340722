/*
 * Deletes one blood-pressure log by id with a DELETE request. The server's plain-text answer is
 * turned into a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class DeleteBPLogRequest extends AbsSignedRequest<BooleanResultResponse> {

    public DeleteBPLogRequest(int bpLogId,
                              Response.Listener<BooleanResultResponse> responseListener,
                              Response.ErrorListener errorListener) {
        // The API helper builds the URL that carries the log id.
        super(Request.Method.DELETE,
                APIs.getDeleteBPLogUrl(bpLogId),
                responseListener,
                errorListener);
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse resultResponse = new BooleanResultResponse();
        // Boolean.parseBoolean yields true only for the text true in any letter case; anything
        // else, including a JSON-quoted "true" or an empty body, yields false.
        resultResponse.setResult(Boolean.parseBoolean(getResponseString(response)));
        return resultResponse;
    }

    @Override
    protected String getRequestBody() {
        // No payload is sent; the id travels in the URL.
        return "";
    }

}
