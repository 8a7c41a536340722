/*
 * Searches medications by text. The query is formatted into the signed GET URL, and the JSON array
 * reply is decoded into ValueTextPair items held by a SearchMedicationResponse.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.ValueTextPair;
import com.vl.coaching.models.responses.SearchMedicationResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SearchMedicationRequest extends AbsSignedRequest<SearchMedicationResponse> {

	public SearchMedicationRequest(String query, Response.Listener<SearchMedicationResponse> responseListener, Response.ErrorListener errorListener) {
		// String.format inserts the query exactly as given, without URL encoding, so any escaping
		// must be done before it reaches this constructor.
		super(Method.GET, String.format(APIs.getSearchMedication(), query), responseListener, errorListener);
	}

	@Override
	protected SearchMedicationResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		SearchMedicationResponse searchMedicationResponse = new SearchMedicationResponse();

		// The TypeToken keeps the ArrayList<ValueTextPair> element type through erasure, so Gson
		// builds ValueTextPair objects.
		searchMedicationResponse.setList((ArrayList<ValueTextPair>) getGson().fromJson(responseString, new TypeToken<ArrayList<ValueTextPair>>() {
		}.getType()));

		return searchMedicationResponse;
	}

	@Override
	protected String getRequestBody() {
		return "";
	}
}
