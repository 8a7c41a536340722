/*
 * Posts registration arguments as JSON to the registration endpoint and parses the reply into a
 * LoginResponse. When the tenant has a registration hash key, the constructor first stores a
 * random token and its HMAC-SHA1 under that key on the arguments, so both go out in the body.
 * Without a key, or if hashing fails or yields an empty hash, the arguments are sent as given. The
 * body is fixed at construction.
 */
package com.vl.coaching.datalayer.network.requests.account;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.models.RegistrationArguments;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.registration.RegistrationTokens;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.TenantSettings;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import timber.log.Timber;

public class MdtRegistrationRequest extends AbsRequest<LoginResponse> {

    final String body;

    public MdtRegistrationRequest(final RegistrationArguments args,
                                  Response.Listener<LoginResponse> listener,
                                  Response.ErrorListener errorListener) {

        super(Request.Method.POST, APIs.getREGISTRATION(), listener, errorListener);

        String hashKey = TenantSettings.getRegistrationHashKey();

        // TextUtils.isEmpty treats null and "" alike, so either value skips token creation
        // entirely.
        if(!TextUtils.isEmpty(hashKey)){

            // A UUID string has its first hyphen at index 8, so this keeps eight hex digits, for
            // example "3f2a9c01" from "3f2a9c01-…".
            String token = UUID.randomUUID().
                    toString().
                    substring(0, 8);

            try {

                String hash = Cryptographer.HmacSHA1(hashKey, token);

                if(!TextUtils.isEmpty(hash)){

                    // This sets the tokens on the caller's own args object, which is then
                    // serialized below.
                    args.setRegistrationTokenKeys(new RegistrationTokens(token, hash));

                }

            } catch (NoSuchAlgorithmException | InvalidKeyException e) {

                // The failure is only logged at debug level; the request still goes out, just
                // without registration tokens.
                Timber.tag("MdtRegistrationRequest").d("creating registration hash error: %s", e);

            }

        }

        // Serialization happens after the optional token step so that the tokens, if set, are part
        // of the body.
        body = getGson().toJson(args);

    }

    @Override
    protected String getRequestBody() {
        return body;
    }

    @Override
    protected LoginResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {

        String resultString = getResponseString(response);

        return getGson().fromJson(resultString, LoginResponse.class);

    }
}
