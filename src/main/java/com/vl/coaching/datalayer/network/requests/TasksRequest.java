/*
 * Fetches the patient plan with a signed GET and parses it with Gson. Each phase task then passes
 * through Tasks.extractPhoneNumberIfNeeded before the plan reaches the listener.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.responses.PatientPlanResponse;
import com.vl.coaching.util.Tasks;

import java.io.UnsupportedEncodingException;

public class TasksRequest extends AbsSignedRequest<PatientPlanResponse>
{
    public TasksRequest(final String url, final Response.Listener<PatientPlanResponse> responseListener,
            final Response.ErrorListener listener)
    {
        super(Request.Method.GET, url, responseListener, listener);
    }

    @Override
    protected PatientPlanResponse parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final String json = getResponseString(response);
        PatientPlanResponse patientPlanResponse = getGson().fromJson(json, PatientPlanResponse.class);
        // Gson returns null for an empty body, and PhaseTasks may be absent, so both checks guard
        // the loop; a null plan is returned as it is.
        if (patientPlanResponse != null && patientPlanResponse.PhaseTasks != null) {
            for (final Task task : patientPlanResponse.PhaseTasks) {
                Tasks.extractPhoneNumberIfNeeded(task);
            }
        }
        return patientPlanResponse;
    }

    @Override
    protected String getRequestBody()
    {
        // A GET carries no body, so an empty string is sent.
        return "";
    }
}
