package com.vl.coaching.datalayer.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.vl.coaching.models.responses.BaseResponse;
import com.vl.coaching.util.Prefs;

import java.util.Map;

/**
 * Unsigned request that adds auth token, session token and session id as plain headers on top of
 * the client identity headers.
 */
public abstract class AbsAuthRequest<T extends BaseResponse> extends AbsRequest<T> {

    private static final String KEY_AUTH_TOKEN = "AuthToken";
    private static final String KEY_SESSION_TOKEN = "SessionToken";
    private static final String KEY_SESSION_ID = "SessionID";

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the response at
     * @param listener      Listener to receive the parsed response object
     * @param errorListener Error listener, or null to ignore errors
     */
    public AbsAuthRequest(final int method, final String url, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // super returns a new HashMap on every call, so these puts never carry over between
        // requests.
        final Map<String, String> headers = super.getHeaders();
        
        headers.put(KEY_AUTH_TOKEN, Prefs.getAuthToken());
        headers.put(KEY_SESSION_TOKEN, Prefs.getSessionToken());
        headers.put(KEY_SESSION_ID, Prefs.getSessionId());

        return headers;
    }
}
