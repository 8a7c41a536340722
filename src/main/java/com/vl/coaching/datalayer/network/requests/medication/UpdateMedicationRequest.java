/*
 * Reports an intake for one tracked medication with a signed PUT. The constructor copies the
 * relevant fields of the Medication, plus the stored user id, into the private BodyModel and
 * serializes it once with Gson. getRequestBody logs and returns that string, and parseResponse
 * turns the reply text into a boolean.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.Medication;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;

import java.io.UnsupportedEncodingException;

public class UpdateMedicationRequest extends AbsSignedRequest<BooleanResultResponse> {

	/**
	 * Holds just the fields the update sends; each SerializedName repeats its field name, so the
	 * JSON keys match the field names exactly.
	 */
	private static class BodyModel {
		@SerializedName("UserID")
		int UserID;
		@SerializedName("CampaignID")
		int CampaignID;
		@SerializedName("StartDate")
		String StartDate;
		@SerializedName("IntakeTime")
		String IntakeTime;
		@SerializedName("ReportTime")
		String ReportTime;
		@SerializedName("ActualIntakeTime")
		String ActualIntakeTime;
		@SerializedName("ActualQty")
		String ActualQty;
	}

	private String body;

	public UpdateMedicationRequest(Medication medication, Response.Listener<BooleanResultResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.PUT, APIs.getUpdateMedication(), responseListener, errorListener);

		BodyModel bodyModel = new BodyModel();
		// Read from preferences under "userid"; when nothing is stored there, -1 is sent.
		bodyModel.UserID = Prefs.getInt("userid", -1);

		bodyModel.CampaignID = medication.CampaignID;
		bodyModel.StartDate = medication.StartDate;
		bodyModel.IntakeTime = medication.IntakeTime;
		// The medication's ReportDate is sent under the key ReportTime.
		bodyModel.ReportTime = medication.ReportDate;
		bodyModel.ActualIntakeTime = medication.ActualIntakeTime;
		// The quantity is sent as text, so a quantity of 2 goes out as "2".
		bodyModel.ActualQty = String.valueOf(medication.Quantity);

		body = getGson().toJson(bodyModel);
	}

	@Override
	protected String getRequestBody() {
		// Logs the body every time Volley asks for it.
		L.d("UpdateMedicationRequest body : \n" + body);
		return body;
	}

	@Override
	protected BooleanResultResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		BooleanResultResponse result = new BooleanResultResponse();
		// Only the text true, in any letter case, counts as success; any other reply text becomes
		// false.
		result.setResult(Boolean.parseBoolean(responseString));
		return result;
	}
}
