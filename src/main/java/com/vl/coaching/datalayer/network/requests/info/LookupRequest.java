/*
 * Fetches a server lookup table, such as gender or medication form options, as a list of
 * code/value pairs. The caller passes one of the Key strings, and the constructor turns it into a
 * signed GET URL through APIs.getInfoLookup and turns on Volley caching. parseResponse then wraps
 * the decoded JSON array in a LookupResponse.
 */
package com.vl.coaching.datalayer.network.requests.info;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.responses.LookupResponse;
import com.vl.coaching.projectconfigs.APIs;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class LookupRequest extends AbsSignedRequest<LookupResponse> {

    /**
     * Source-retention annotation used only to hold the lookup names; nothing checks at runtime
     * that a caller's key is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String REGISTRATION_GENDER = "GenderLUT";
        String REGISTRATION_RACE = "RaceLUT";
        String ACTIVITY_LEVEL = "ActivityLevel";
        String CALORIE_LEVEL = "CalorieLevel";

        String MEDICATION_FORM = "Form";
        String MEDICATION_DOSAGE = "Dosage";
        String MEDICATION_FREQUENCY = "Frequency";
    }

    public LookupRequest(String key, Response.Listener<LookupResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, APIs.getInfoLookup(key), responseListener, errorListener);
        // Volley may serve a repeated lookup for the same URL from its cache instead of the
        // network.
        setShouldCache(true);
    }

    @Override
    protected LookupResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        final String responseString = getResponseString(response);
        LookupResponse lookupResponse = new LookupResponse();
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // CodeValuePair objects rather than maps; the cast only narrows the generic return.
        lookupResponse.setList((ArrayList<CodeValuePair>) getGson().fromJson(responseString, new TypeToken<ArrayList<CodeValuePair>>() {
        }.getType()));
        return lookupResponse;
    }

    @Override
    protected String getRequestBody() {
        // The key travels in the URL, so the GET sends an empty body.
        return "";
    }
}
