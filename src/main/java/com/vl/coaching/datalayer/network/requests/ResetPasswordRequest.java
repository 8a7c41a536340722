/*
 * Posts a signed password-reset request for an email address and reads the reply as an integer
 * code. The body is a small object that Gson serializes, holding the email and the tenant id read
 * from the app when the request is constructed.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.App;
import com.vl.coaching.models.responses.ResetPasswordResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.provant.Util;

import java.io.UnsupportedEncodingException;

public class ResetPasswordRequest extends AbsSignedRequest<ResetPasswordResponse>
{
    private ResetPasswordBody resetPasswordBody;
    public ResetPasswordRequest(final String email, final Response.Listener<ResetPasswordResponse> responseListener,
            final Response.ErrorListener listener)
    {
        super(Request.Method.POST, APIs.getResetPasswordUrl(), responseListener, listener);
        this.resetPasswordBody = new ResetPasswordBody(email);
    }

    @Override
    protected String getRequestBody()
    {
        // Gson writes the fields under their SerializedName keys, giving
        // {"Email":...,"TenantID":...}.
        return getGson().toJson(resetPasswordBody);
    }

    @Override
    protected ResetPasswordResponse parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final String json = getResponseString(response);
        // The reply must be a bare integer such as 1; any other text makes Integer.parseInt throw
        // NumberFormatException, which is unchecked and not among the declared exceptions.
        ResetPasswordResponse resetPasswordResponse = new ResetPasswordResponse(Integer.parseInt(json));
        return resetPasswordResponse;
    }

    private static class ResetPasswordBody {
        @SerializedName("Email")
        public String email;
        @SerializedName("TenantID")
        int tenantId;
        ResetPasswordBody(final String email) {
            this.email = email;
            // The tenant id is fixed when the request is built, not when it is sent.
            tenantId = Util.getTenantId(App.get());
        }
    }
}
