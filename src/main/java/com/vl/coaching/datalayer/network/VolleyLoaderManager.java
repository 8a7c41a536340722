package com.vl.coaching.datalayer.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Owns the one Volley request queue of the app. The queue is built on the application context, so
 * it outlives the screen that first asked for it.
 */
public final class VolleyLoaderManager {

    private static final String DEFAULT_TAG = "VolleyLoaderManager";

    private static VolleyLoaderManager mInstance;

    private final RequestQueue mRequestQueue;

    private VolleyLoaderManager(final Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyLoaderManager getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new VolleyLoaderManager(context);
        }
        return mInstance;
    }

    /**
     * Requests keep the tag they were built with (the request class name by default); an untagged
     * one gets the manager's tag, so every queued request can be cancelled by tag.
     */
    public <T> void addToRequestQueue(final Request<T> request) {
        if (request.getTag() == null || (request.getTag() instanceof String && TextUtils.isEmpty((String) request.getTag()))) {
            request.setTag(DEFAULT_TAG);
        }
        mRequestQueue.add(request);
    }

    /**
     * Cancels every queued or running request with this tag; their listeners are not called.
     */
    public void cancelRequest(final String tag) {
        if (tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
