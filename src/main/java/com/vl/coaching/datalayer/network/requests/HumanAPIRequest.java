/*
 * Posts the HumanAPI input parameters to the HumanAPI auth URL. The server's plain-text reply is
 * mapped onto a BooleanResultResponse.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.HumanAPIInputParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.util.Util;

import java.io.UnsupportedEncodingException;

public class HumanAPIRequest extends AbsSignedRequest<BooleanResultResponse> {

    /**
     * The params reference is kept, not copied, and serialized only when the body is requested.
     */
    private final HumanAPIInputParams params;

    public HumanAPIRequest(HumanAPIInputParams params,
                           Response.Listener<BooleanResultResponse> responseListener,
                           Response.ErrorListener errorListener) {
        super(Method.POST,
                Util.getHumanApiAuthURL(),
                responseListener,
                errorListener);
        this.params = params;
    }

    @Override
    protected String getRequestBody() {
        // Serialization happens on each call, so changes made to params before the request is sent
        // are included.
        return getGson().toJson(params);
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        BooleanResultResponse resultResponse = new BooleanResultResponse();
        resultResponse.setResult(Boolean.parseBoolean(getResponseString(response)));
        // The result is true only when the body text is true, in any letter case; any other reply
        // counts as false.
        return resultResponse;
    }
}
