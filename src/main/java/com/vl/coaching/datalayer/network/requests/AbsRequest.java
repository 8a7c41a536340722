/*
 * Base for the app's Volley requests: sets a fixed tag, turns off caching, applies a retry policy,
 * sends app identity headers and a JSON body supplied by subclasses, and parses replies through
 * the subclass's parseResponse. parseNetworkResponse is final, so a subclass only turns a
 * NetworkResponse into a BaseResponse; the status code is stamped on the result, and encoding or
 * JSON syntax errors become ParseError. Errors are logged and recorded in Crashlytics before the
 * error listener sees them. The nested Builder collects fields into a JSONObject for subclasses
 * that build their body as JSON.
 */
package com.vl.coaching.datalayer.network.requests;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.App;
import com.vl.coaching.CrashlyticsLogger;
import com.vl.coaching.models.TrackerSettings;
import com.vl.coaching.models.TrackerSettingsDeserializer;
import com.vl.coaching.models.responses.BaseResponse;
import com.vl.coaching.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsRequest<T extends BaseResponse> extends Request<T> {

    public static final String APP_VERSION = "6.9.1";
    /**
     * Joins manufacturer and model with no separator, e.g. "Maker" and "X1" give "MakerX1".
     */
    public static final String DEVICE = Build.MANUFACTURER + Build.MODEL;
    public static final String ANDROID = "Android";
    /**
     * Calls App.get() during class initialisation, so the App instance must exist before any
     * request class is first used; the result looks like "<package>/6.9.1(MakerX1)".
     */
    public static final String USER_AGENT = App.get().getPackageName() + "/" + APP_VERSION + "(" + DEVICE + ")";

    /**
     * One Gson shared by every request, with a custom deserializer for TrackerSettings, exposed
     * through getGson.
     */
    private static final Gson gson;

    /**
     * With one retry and a multiplier of 1.0, Volley's DefaultRetryPolicy gives the first attempt
     * 6000 ms and the retry 12000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 6000;

    private Response.Listener<T> responseListener;

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(TrackerSettings.class, new TrackerSettingsDeserializer());

        gson = builder.create();
    }

    public AbsRequest(final int method, final String url, final Response.Listener<T> responseListener, final Response.ErrorListener listener) {
        super(method, url, listener);
        this.responseListener = responseListener;
        // Tags the request with its simple class name, so all requests of one type can be
        // cancelled together through Volley's queue.
        this.setTag(this.getClass().getSimpleName());
        this.setShouldCache(false);
        // A policy of its own: a retry grows the policy's timeout and count.
        this.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));

        // getMethodName runs here, so an unknown method is reported to Crashlytics as soon as the
        // request is built.
        L.d(this.getClass().getSimpleName() + " " + this.getMethodName() + " " + this.getUrl());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns a new map on each call, so subclasses can add their own headers to it.
        return getAuthHeaders();
    }

    @Override
    public byte[] getBody() {
        String request = this.getRequestBody();
        L.d(getUrl() + "\n" + request);

        // An empty or null body is sent as no body at all; any other text goes as UTF-8 bytes.
        return TextUtils.isEmpty(request) ? null : request.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    protected void deliverResponse(final T response) {
        // With no listener, the parsed response is dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(final VolleyError error) {
        if (null != error.networkResponse) {
            String responseBody = null;
            try {
                // Decodes the error body with the charset named in its headers; if that charset is
                // unsupported, the body stays null and "null" is logged.
                responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.e("API", "Error! ErrorCode: " + error.networkResponse.statusCode + "; Msg: " + responseBody);
        }

        FirebaseCrashlytics.getInstance().recordException(error);
        // Volley's own deliverError then hands the error to the error listener given to the
        // constructor.
        super.deliverError(error);
    }

    @Override
    protected final Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            final T parsedResponse = parseResponse(response);
            // Copies the HTTP status code onto every parsed result, so callers can read it from
            // the BaseResponse.
            parsedResponse.setStatusCode(response.statusCode);

            return Response.success(parsedResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            return Response.error(new ParseError(e));
        }
    }

    protected abstract T parseResponse(final NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException;

    public static Gson getGson() {
        return gson;
    }

    protected abstract String getRequestBody();

    protected String getResponseString(final NetworkResponse response) throws UnsupportedEncodingException {
        // HttpHeaderParser falls back to ISO-8859-1 when the response names no charset; the
        // decoded reply goes to both the Crashlytics log and the debug log.
        String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        logRequest(s);
        L.d(s);
        return s;
    }

    /**
     * Unknown method codes are recorded to Crashlytics and yield an empty name, which
     * AbsSignedRequest then also puts into the signed text.
     */
    protected String getMethodName() {
        String methodName = "";
        switch (getMethod()) {
            default:
                FirebaseCrashlytics.getInstance().recordException(new AssertionError("Error. Undefined Method: " + getMethod()));
                break;
            case Method.GET:
                methodName = "GET";
                break;
            case Method.POST:
                methodName = "POST";
                break;
            case Method.PUT:
                methodName = "PUT";
                break;
            case Method.DELETE:
                methodName = "DELETE";
                break;
            case Method.HEAD:
                methodName = "HEAD";
                break;
            case Method.OPTIONS:
                methodName = "OPTIONS";
                break;
            case Method.TRACE:
                methodName = "TRACE";
                break;
            case Method.PATCH:
                methodName = "PATCH";
                break;
        }
        return methodName;
    }

    private void logRequest(final String json) {
        CrashlyticsLogger.log("REQUEST", getMethodName() + " " + URI.create(getUrl()).getPath() + "::" + json);
    }

    /**
     * Collects named fields into one JSONObject; getJson then returns the compact text, e.g.
     * {"id":5,"done":true}.
     */
    public static class Builder {

        private JSONObject jsonObject;

        protected Builder() {
            this.jsonObject = new JSONObject();
        }

        protected void addJsonField(final String fieldName, final boolean field) {
            try {
                jsonObject.put(fieldName, field);
            } catch (JSONException e) {
                L.e(e);
            }
        }

        protected void addJsonField(final String fieldName, final int field) {
            try {
                jsonObject.put(fieldName, field);
            } catch (JSONException e) {
                L.e(e);
            }
        }

        protected void addJsonField(final String fieldName, final String field) {
            try {
                jsonObject.put(fieldName, field);
            } catch (JSONException e) {
                L.e(e);
            }
        }

        /**
         * org.json removes the key when the value is null, so a null field is left out of the JSON
         * rather than written as null.
         */
        protected void addJsonField(final String fieldName, final Object field) {
            try {
                jsonObject.put(fieldName, field);
            } catch (JSONException e) {
                L.e(e);
            }
        }

        protected String getJson() {
            return jsonObject.toString();
        }
    }

    /**
     * Static and built fresh on each call; it carries only the app identity headers, and
     * AbsSignedRequest and AbsAuthRequest add the token headers.
     */
    public static Map<String, String> getAuthHeaders() {
        final Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", USER_AGENT);
        headers.put("AppVersion", APP_VERSION);
        headers.put("Device", DEVICE);
        headers.put("Platform", ANDROID);

        return headers;
    }
}
