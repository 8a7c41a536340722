/*
 * Deletes one medication by its cid with a signed DELETE and reports the outcome as a boolean. The
 * cid is formatted into the URL template from APIs, the body is empty, and parseResponse reads the
 * raw response text.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class DeleteMedicationRequest extends AbsSignedRequest<BooleanResultResponse> {

	public DeleteMedicationRequest(String cid, Response.Listener<BooleanResultResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.DELETE, String.format(APIs.getDeleteMedication(), cid), responseListener, errorListener);
	}

	@Override
	protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		BooleanResultResponse result = new BooleanResultResponse();
		// Boolean.parseBoolean yields true only for the text true in any letter case, so any other
		// text, such as 1 or an empty body, becomes false.
		result.setResult(Boolean.parseBoolean(responseString));
		return result;
	}

	@Override
	protected String getRequestBody() {
		return "";
	}
}
