/*
 * Sends one chat message with a signed PUT. All of the message data travels in the URL built from
 * SendMessageRequestInputParams, not in the body. The reply content is read but ignored, and the
 * listener gets a true BooleanResultResponse whenever parsing completes.
 */
package com.vl.coaching.datalayer.network.requests.chats;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.SendMessageRequestInputParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SendMessageRequest extends AbsSignedRequest<BooleanResultResponse> {

    public SendMessageRequest(final SendMessageRequestInputParams params,
                              Response.Listener<BooleanResultResponse> listener,
                              Response.ErrorListener errorListener) throws UnsupportedEncodingException {
        // Nine values fill the URL template in a fixed order that must match its placeholders.
        // Only the message text is URL-encoded as UTF-8, which is why the constructor declares
        // UnsupportedEncodingException. isAuto becomes the string "true" or "false".
        super(Request.Method.PUT, String.format(APIs.getSendChatMessageUrl(),
                params.getFromQBUserId(),
                params.getToQBUserId(),
                params.getRoomId(),
                URLEncoder.encode(params.getText(), "utf-8"),
                params.getToUserIdsList(),
                params.getAttachmentUID(),
                params.getAttachmentType(),
                String.valueOf(params.isAuto()),
                params.getMessageId()), listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Adds nothing; the headers come straight from the signed base request.
        return super.getHeaders();
    }

    @Override
    protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        getResponseString(response);
        return new BooleanResultResponse(true);
    }

    @Override
    protected String getRequestBody() {
        return "";
    }
}
