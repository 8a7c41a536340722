/*
 * Adapts Volley's success and error listeners to the app's two callbacks, so a request can report
 * straight to DataLoadingCallback and DataErrorCallback. Either callback may be null, and then
 * that outcome is dropped.
 */
package com.vl.coaching.datalayer.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.util.L;

public final class DataLoadingCallbackWrapper<T> implements Response.Listener<T>, Response.ErrorListener {

    private DataLoadingCallback<T> mDataLoadingCallback;
    private DataErrorCallback mDataErrorCallback;

    public DataLoadingCallbackWrapper(final DataLoadingCallback<T> dataLoadingCallback, final DataErrorCallback dataErrorCallback) {
        this.mDataLoadingCallback = dataLoadingCallback;
        this.mDataErrorCallback = dataErrorCallback;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        if (mDataErrorCallback != null) {
            // Logs the server's error body only when an error callback exists; the bytes are
            // decoded with the platform default charset.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                final String stringErrorResponse = new String(error.networkResponse.data);
                L.e(stringErrorResponse);
            }
            // VolleyError is an Exception, so it is passed on unchanged.
            mDataErrorCallback.onErrorResponse(error);
        }
    }

    @Override
    public void onResponse(final T response) {
        if (mDataLoadingCallback != null) {
            mDataLoadingCallback.onDataResponse(response);
        }
    }
}
