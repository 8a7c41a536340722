/*
 * Deletes the refill reminder of one medication campaign with a DELETE whose campaign id is
 * formatted into the URL. Parsing of the boolean result is inherited from AbsBooleanRequest.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AbsBooleanRequest;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;

public class DeleteRefillMedicationRequest extends AbsBooleanRequest {
  public DeleteRefillMedicationRequest(int campaignId, Response.Listener<BooleanResultResponse> listener, Response.ErrorListener errorListener) {
    super(Method.DELETE, String.format(APIs.deleteRefillMedication(), campaignId), listener, errorListener);
  }
  @Override
  protected String getRequestBody() {
    // The id travels in the URL, so nothing is sent in the body.
    return "";
  }
}
