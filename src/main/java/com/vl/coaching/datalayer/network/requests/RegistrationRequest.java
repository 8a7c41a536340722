/*
 * Builds the POST request that registers an account: it sends a JSON body assembled field by field
 * and reads the reply into a RegistrationResponse with Gson. Callers pick one of three endpoints
 * through the static factories and chain the with-methods on the returned Builder to add fields.
 * They then call build with the listeners, which turns the accumulated JSON into the request body.
 * Password fields are MD5-hashed before they are stored, and optional fields are left out of the
 * JSON rather than sent empty.
 */
package com.vl.coaching.datalayer.network.requests;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.registration.RegistrationResponse;
import com.vl.coaching.models.registration.RegistrationTokens;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.Cryptographer;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequest extends AbsRequest<RegistrationResponse>
{
    /**
     * Serialized JSON captured once by the Builder when build runs; getRequestBody returns it
     * unchanged.
     */
    private String body;

    public static Builder getAccountPatient()
    {
        return new Builder(APIs.getREGISTRATION());
    }

    public static Builder getAccountRegistration()
    {
        return new Builder(APIs.getRegistrationNew());
    }

    public static Builder getAccountHFRegistration()
    {
        return new Builder(APIs.getHFRegistration());
    }

    private RegistrationRequest(final String body, final String url,
            final Response.Listener<RegistrationResponse> responseListener, final Response.ErrorListener listener)
    {
        super(Method.POST, url, responseListener, listener);
        // Sets an initial timeout of 0 ms with Volley's default retry count and backoff
        // multiplier, replacing any policy set before this point.
        setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.body = body;
    }

    @Override
    protected String getRequestBody()
    {
        return body;
    }

    @Override
    protected RegistrationResponse parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final String json = getResponseString(response);
        // Gson maps the reply onto RegistrationResponse; malformed JSON surfaces as the
        // JsonSyntaxException the signature declares.
        return getGson().fromJson(json, RegistrationResponse.class);
    }


    public static class Builder extends AbsRequest.Builder
    {
        /**
         * Endpoint chosen by the factory that created this builder, passed untouched to the
         * request.
         */
        private String url;

        public Builder(final String url)
        {
            this.url = url;
        }

        public Builder withTenantId(final int tenantId)
        {
            addJsonField("TenantID", tenantId);
            return this;
        }

        public Builder withFirstName(final String firstName)
        {
            addJsonField("FName", firstName);
            return this;
        }

        public Builder withPhoneNumber(final String phoneNumber)
        {
            addJsonField("PrimPhone", phoneNumber);
            return this;
        }

        public Builder withLastName(final String lastName)
        {
            addJsonField("LName", lastName);
            return this;
        }

        public Builder withUserName(final String userName)
        {
            addJsonField("UserName", userName);
            return this;
        }

        /**
         * Only the MD5 digest of the password goes under "Password"; withPasswordConfirm hashes
         * the same way, so equal inputs give equal values.
         */
        public Builder withPassword(final String password)
        {
            addJsonField("Password", Cryptographer.md5(password));
            return this;
        }

        public Builder withPasswordConfirm(final String passwordConfirm)
        {
            addJsonField("PasswordConfirm", Cryptographer.md5(passwordConfirm));
            return this;
        }

        public Builder withEmail(final String email)
        {
            addJsonField("Email", email);
            return this;
        }

        public Builder withDateOfBirth(final String dateOfBirth)
        {
            addJsonField("BirthDate", dateOfBirth);
            return this;
        }

        public Builder withDateOfDiagnosis(final String dateOfDiagnosis)
        {
            // TextUtils.isEmpty is true for both null and "", so either one leaves "DiagnosisDate"
            // out entirely; referral code, location and note follow the same rule.
            if (!TextUtils.isEmpty(dateOfDiagnosis)) {
                addJsonField("DiagnosisDate", dateOfDiagnosis);
            }
            return this;
        }

        public Builder withGender(final int genderLUT)
        {
            addJsonField("Gender", genderLUT);
            return this;
        }

        public Builder withRace(final int raceLUT)
        {
            // Negative values add nothing: withRace(-1) leaves "Race" out, while withRace(0) adds
            // "Race": 0.
            if (raceLUT >= 0) {
                addJsonField("Race", raceLUT);
            }
            return this;
        }

        public Builder withReferralCode(final String referralCode)
        {
            if (!TextUtils.isEmpty(referralCode)) {
                addJsonField("ReferralCode", referralCode);
            }
            return this;
        }

        public Builder withLocation(final String location)
        {
            if (!TextUtils.isEmpty(location)) {
                addJsonField("Location", location);
            }
            return this;
        }

        public Builder withNote(final String note)
        {
            if (!TextUtils.isEmpty(note)) {
                addJsonField("Note", note);
            }
            return this;
        }

        /**
         * Nests ClientKey and AntiAutomationToken in an object under "AntiAutomationKeys". If the
         * generator returns null the key is omitted, and if a put throws, the object is still
         * added with whatever fields it already holds.
         */
        public Builder withRegistrationToken() {
            final RegistrationTokens tokens = RegistrationTokenGenerator.create();
            if (tokens != null) {
                final JSONObject json = new JSONObject();
                try {
                    json.put("ClientKey", tokens.getClientKey());
                    json.put("AntiAutomationToken", tokens.getAntiAutomationToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addJsonField("AntiAutomationKeys", json);
            }
            return this;
        }

        public RegistrationRequest build(final Response.Listener<RegistrationResponse> responseListener,
                final Response.ErrorListener listener)
        {
            // getJson() is read only here and the result is a String, so with-calls made after
            // build do not change a request already created.
            return new RegistrationRequest(getJson(), url, responseListener, listener);
        }
    }
}
