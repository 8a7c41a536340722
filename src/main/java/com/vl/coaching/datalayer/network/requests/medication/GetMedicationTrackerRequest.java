/*
 * Loads the medication tracker for a date string and prepares it for display. parseResponse
 * decodes the JSON into a MedicationTrackerResponse and sets IsAsNeeded on every entry of the
 * as-needed list. For each tracker entry it reformats the time through DateUtils, and setup12HTime
 * splits the result into clock text and period. A null result from Gson is returned as is, and
 * both passes are skipped.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.Medication;
import com.vl.coaching.models.responses.MedicationTrackerResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetMedicationTrackerRequest extends AbsSignedRequest<MedicationTrackerResponse> {

	public GetMedicationTrackerRequest(String dateString, Response.Listener<MedicationTrackerResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.GET, APIs.getMedicationTracker(dateString), responseListener, errorListener);
	}

	@Override
	protected MedicationTrackerResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
		final String responseString = getResponseString(response);
		MedicationTrackerResponse result = getGson().fromJson(responseString, MedicationTrackerResponse.class);
		if (result != null) {
			// mark medications as 'As Needed'
			if (result.medicationAsNeededList != null && !result.medicationAsNeededList.isEmpty()) {
				for (Medication t : result.medicationAsNeededList) {
					// Being in this list is what sets the flag to true here, whatever the JSON
					// item carried.
					t.IsAsNeeded = true;
				}
			}

			SimpleDateFormat originalFormat = DateUtils.getFormatter("HH:mm:ss");
			SimpleDateFormat sdf12h = DateUtils.getTimeFormatter();
			if (result.medicationTrackerList != null && !result.medicationTrackerList.isEmpty()) {
				for (Medication medication : result.medicationTrackerList) {
					// The actual intake time is used when it is non-empty, and TextUtils.isEmpty
					// treats null and "" alike. Otherwise the scheduled IntakeTime is parsed, in
					// both cases with the HH:mm:ss pattern.
					Date time = DateUtils.parseDateOrNow(originalFormat, (TextUtils.isEmpty(medication.ActualIntakeTime) ? medication.IntakeTime : medication.ActualIntakeTime));
					String timeString = sdf12h.format(time);
					setup12HTime(medication, timeString);
				}
			}
		}
		return result;
	}

	/**
	 * Splits a formatted time at its spaces and keeps the first two parts, so "08:30 PM" sets
	 * IntakeTime12H to "08:30" and IntakeTimePeriod to "PM". A null string, or one without a
	 * space, leaves both fields unchanged.
	 */
	private void setup12HTime(Medication medication, String ts) {
		if (ts != null && ts.contains(" ")) {
			String[] parts = ts.split(" ");
			if (parts.length > 1) {
				medication.IntakeTime12H = parts[0];
				medication.IntakeTimePeriod = parts[1];
			}
		}
	}

	@Override
	protected String getRequestBody() {
		return "";
	}
}
