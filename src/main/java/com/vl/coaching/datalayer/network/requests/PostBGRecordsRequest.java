/*
 * Uploads a list of blood-glucose records in one POST request. The list is serialized to a JSON
 * array once in the constructor. That text is returned as the body. The server's plain-text reply
 * becomes a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PostBGRecordsRequest extends AbsSignedRequest<BooleanResultResponse> {

    /**
     * JSON text for the records, fixed at construction time.
     */
    private String body;

    public PostBGRecordsRequest(final List<BGLog> recordsList,
                                Response.Listener<BooleanResultResponse> responseListener,
                                Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                APIs.getPostBgDataUrl(),
                responseListener,
                errorListener);
        // Only @Expose-annotated BGLog fields are written. Gson's default HTML escaping stays on,
        // and an empty list serializes to [].
        this.body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(recordsList);
    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse resultResponse = new BooleanResultResponse();
        // Only the text true, in any letter case, counts as success; anything else sets the result
        // to false.
        resultResponse.setResult(Boolean.parseBoolean(getResponseString(response)));
        return resultResponse;
    }
}
