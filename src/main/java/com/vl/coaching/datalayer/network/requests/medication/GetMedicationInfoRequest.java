/*
 * Fetches the details of one medication. The cid is formatted into the signed GET URL, and Gson
 * decodes the reply straight into MedicationInfo with no further processing.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.MedicationInfo;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class GetMedicationInfoRequest extends AbsSignedRequest<MedicationInfo> {

	public GetMedicationInfoRequest(String cid, Response.Listener<MedicationInfo> responseListener, Response.ErrorListener errorListener) {
		super(Method.GET, String.format(APIs.getGetMedicationInfo(), cid), responseListener, errorListener);
	}

	@Override
	protected MedicationInfo parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		return getGson().fromJson(responseString, MedicationInfo.class);
	}

	@Override
	protected String getRequestBody() {
		return "";
	}
}
