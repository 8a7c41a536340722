/*
 * Extends AbsRequest by adding the stored session credentials and an HMAC-SHA256 signature to each
 * request's headers. Every header build draws a fresh 20-character nonce and a timestamp in
 * seconds, then signs the method, the full URL, a fixed public key string, the nonce, the
 * timestamp and the body, so the nonce and timestamp headers match the signed text.
 * getSignedHeaders builds the same set for a GET with no body, for callers that need the headers
 * without a Request object.
 */
package com.vl.coaching.datalayer.network.requests;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vl.coaching.models.responses.BaseResponse;
import com.vl.coaching.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbsSignedRequest<T extends BaseResponse> extends AbsRequest<T> {

    public static final String KEY_SESSION_TOKEN = "SessionToken";
    public static final String KEY_AUTH_TOKEN = "AuthToken";
    public static final String KEY_COOKIE = "Cookie";
    /**
     * The session id travels as a cookie under this name, e.g. "ASP.NET_SessionId=abc".
     */
    public static final String KEY_SESSION_ID = "ASP.NET_SessionId";

    private static final String KEY_NONCE = "nonce";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_AUTHORIZATION = "Authorization";

    private static final String MAC_ALGORITHM = "HmacSHA256";
    /**
     * The nonce alphabet: ten digits and 26 upper-case letters, 36 symbols in all.
     */
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * One SecureRandom shared by every nonce.
     */
    private static Random rnd = new SecureRandom();

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the response at
     * @param listener      Listener to receive the parsed response object
     * @param errorListener Error listener, or null to ignore errors
     */
    public AbsSignedRequest(final int method, final String url, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        final Map<String, String> headers = super.getHeaders();

        // The nonce and timestamp are made once and used both in their headers and in the
        // signature, so the values sent are the values signed.
        final String nonce = randomString(20);
        final String timestamp = getCurrentTimeStamp();

        headers.put(KEY_AUTH_TOKEN, Prefs.getAuthToken());
        headers.put(KEY_SESSION_TOKEN, Prefs.getSessionToken());
        headers.put(KEY_COOKIE, KEY_SESSION_ID + "=" + Prefs.getSessionId());

        headers.put(KEY_NONCE, nonce);
        headers.put(KEY_TIMESTAMP, timestamp);

        try {
            // getRequestBody is called again here, so it must return the same text that getBody
            // sends, or the signed body will differ from the one transmitted.
            final String authorization = getAuthorization(getMethodName(), getUrl(), nonce, timestamp, this.getRequestBody());

            headers.put(KEY_AUTHORIZATION, authorization);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * Signs the six parts joined with no separators and returns the MAC as Base64 on one line
     * (NO_WRAP); a change to any part, even the query string of the URL, changes the signature.
     */
    private static String getAuthorization(final String method, final String url, final String nonce, final String timestamp, final String body)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {

        final Mac mac = Mac.getInstance(MAC_ALGORITHM);
        // The key comes from a fixed string encoded with the platform default charset, while the
        // signed text is encoded as UTF-8.
        mac.init(new SecretKeySpec("HMAC_SECRET_KEY_PLACEHOLDER".getBytes(), MAC_ALGORITHM));
        final String signatureBase = String.format(
                "%s%s%s%s%s%s",
                method, url, "API_PUBLIC_KEY_PLACEHOLDER", nonce, timestamp, body
        );
        return Base64.encodeToString(mac.doFinal(signatureBase.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private static String randomString(final int len) {
        final StringBuilder sb = new StringBuilder(len);

        // Each of the len characters is drawn independently from the 36-symbol alphabet, so 20
        // characters give 36^20 possible nonces.
        for (int i = 0; i < len; i++) sb.append(AB.charAt(rnd.nextInt(AB.length())));

        return sb.toString();
    }

    private static String getCurrentTimeStamp () {
        // Whole seconds since the epoch, truncated, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Method "GET" and an empty body are fixed in the signature, so these headers only match a GET
     * of exactly this URL.
     */
    public static Map<String, String> getSignedHeaders(final String url) {
        final Map<String, String> headers = getAuthHeaders();

        final String nonce = randomString(20);
        final String timestamp = getCurrentTimeStamp();

        headers.put(KEY_AUTH_TOKEN, Prefs.getAuthToken());
        headers.put(KEY_SESSION_TOKEN, Prefs.getSessionToken());
        headers.put(KEY_COOKIE, KEY_SESSION_ID + "=" + Prefs.getSessionId());

        headers.put(KEY_NONCE, nonce);
        headers.put(KEY_TIMESTAMP, timestamp);

        try {
            final String authorization = getAuthorization("GET", url, nonce, timestamp, "");

            headers.put(KEY_AUTHORIZATION, authorization);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return headers;
    }
}
