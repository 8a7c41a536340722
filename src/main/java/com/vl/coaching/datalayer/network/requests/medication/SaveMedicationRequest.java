/*
 * Creates or edits a medication through a Builder that gathers the form values as JSON fields. The
 * Builder's constructor picks PUT for an edit and POST for a new entry, and each with* call adds
 * one field under the key the server expects. build passes the collected JSON and the chosen
 * method to the private constructor. Both methods go to the same save URL, and the reply text is
 * kept unparsed in a StringResponse.
 */
package com.vl.coaching.datalayer.network.requests.medication;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;

public class SaveMedicationRequest extends AbsSignedRequest<StringResponse> {

  private String body;

  /**
   * Private, so requests are made only through Builder.build.
   */
  private SaveMedicationRequest(int method, String body, Response.Listener<StringResponse> listener, Response.ErrorListener errorListener) {
    super(method, APIs.getSaveMedication(), listener, errorListener);
    this.body = body;
  }

  @Override
  protected String getRequestBody() {
    return body;
  }

  @Override
  protected StringResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
    final String responseString = getResponseString(response);
    // The raw response text is wrapped without decoding.
    return new StringResponse(responseString);
  }

  /**
   * Each with* call stores one field through the inherited addJsonField and returns the builder
   * for chaining, and build reads the gathered fields through getJson.
   */
  public static class Builder extends AbsRequest.Builder {

    private int method;

    public Builder(boolean isEdit) {
      if (isEdit) {
        method = Method.PUT;
      } else {
        method = Method.POST;
      }
    }

    public Builder withCampaignId(int v) {
      addJsonField("CampaignID", v);
      return this;
    }

    public Builder withName(String v) {
      // The name goes under the key Medication.
      addJsonField("Medication", v);
      return this;
    }

    public Builder withQuantity(String v) {
      addJsonField("Quantity", v);
      return this;
    }

    public Builder withStrength(String v) {
      addJsonField("Strength", v);
      return this;
    }

    /**
     * Form, dosage and frequency are sent as integers, while strength and quantity are sent as
     * strings.
     */
    public Builder withForm(int v) {
      addJsonField("Form", v);
      return this;
    }

    public Builder withDosage(int v) {
      addJsonField("Dosage", v);
      return this;
    }

    public Builder withFrequency(int v) {
      addJsonField("Frequency", v);
      return this;
    }

    public Builder withRoute(String v) {
      // The route is sent as text under the key RouteText.
      addJsonField("RouteText", v);
      return this;
    }

    public Builder withStartDate(String v) {
      addJsonField("StartDate", v);
      return this;
    }

    public Builder withEndDate(String v) {
      addJsonField("EndDate", v);
      return this;
    }

    public Builder withDayList(String v) {
      addJsonField("DayList", v);
      return this;
    }

    public Builder withTime1(String v) {
      addJsonField("Time1", v);
      return this;
    }

    public Builder withTime2(String v) {
      addJsonField("Time2", v);
      return this;
    }

    public Builder withTime3(String v) {
      addJsonField("Time3", v);
      return this;
    }

    public Builder withRefillReminder(boolean v) {
      // This writes SMSRefillReminderYN, while withSMSRefillReminder below writes SMSReminderYN.
      addJsonField("SMSRefillReminderYN", v);
      return this;
    }

    public Builder withSMSRefillReminder(boolean v) {
      addJsonField("SMSReminderYN", v);
      return this;
    }

    public Builder withNotes(String v) {
      addJsonField("Notes", v);
      return this;
    }

    public SaveMedicationRequest build(Response.Listener<StringResponse> listener, Response.ErrorListener errorListener) {
      // getJson returns a String, so the body is fixed at this point and fields added afterwards
      // do not change the built request.
      return new SaveMedicationRequest(method, getJson(), listener, errorListener);
    }
  }
}
