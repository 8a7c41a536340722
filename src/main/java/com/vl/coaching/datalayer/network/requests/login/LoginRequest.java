/*
 * Builds the login POST. The constructor assembles a JSON body once from the credentials, the
 * device time zone and the tenant id, and getRequestBody returns that stored string. parseResponse
 * maps the reply onto LoginResponse with Gson. Unlike the other requests here, it extends
 * AbsRequest rather than AbsSignedRequest.
 */
package com.vl.coaching.datalayer.network.requests.login;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.App;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.provant.Util;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.DateUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class LoginRequest extends AbsRequest<LoginResponse> {

	private String body;

	public LoginRequest(String email, String password, Integer tenantId, Response.Listener<LoginResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, APIs.getLOGIN(), responseListener, errorListener);

    // Fall back to the app's tenant id when none is given.
    if (tenantId == null || tenantId == 0) {
      tenantId = Util.getTenantId(App.get());
    }

		JSONObject obj = new JSONObject();
		try {
			obj.put("UserName", email);
			// The password is sent as the output of Cryptographer.md5, not as typed.
			obj.put("Password", Cryptographer.md5(password));
			obj.put("UserTimeZone", DateUtils.getTimeZone());
			// The offset comes back in milliseconds and is divided by 60000 to send minutes; for
			// example, 19800000 ms becomes 330.
			obj.put("UserTimeZoneOffset", com.vl.coaching.util.Util.getTimeZoneOffsetInMillis() / 60000);
			obj.put("TenantID", tenantId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		body = obj.toString();
	}

	@Override
	protected String getRequestBody() {
		return body;
	}

	@Override
	protected LoginResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		return getGson().fromJson(responseString, LoginResponse.class);
	}
}
