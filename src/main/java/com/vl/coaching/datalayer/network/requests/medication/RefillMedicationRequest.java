/*
 * Sets an SMS refill reminder for a medication campaign by POSTing a JSON body with the campaign
 * id and the reminder date and time strings, sent exactly as given. AbsBooleanRequest parses the
 * boolean reply.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class RefillMedicationRequest extends AbsBooleanRequest {
  String body;
  public RefillMedicationRequest(int campaignID, String date, String time ,Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
    super(Method.POST, APIs.getRefillMedication(), listener, errorListener);
    JSONObject object = new JSONObject();
    try {
      object.put("CampaignID", campaignID);
      object.put("SMSRefillReminderDate",date);
      object.put("SMSRefillReminderTime", time);
      body = object.toString();
    } catch (JSONException e) {
      body ="";
      L.e(e);
    }
  }

  @Override
  protected String getRequestBody() {
    return body;
  }
}
