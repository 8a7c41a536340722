/*
 * Supplies Picasso image loaders. get returns the library's default instance, while build lazily
 * creates one extra instance that downloads through a caller-supplied OkHttp client.
 */
package com.ellator.core.picasso;

import com.ellator.core.CoreApp;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.provider.PicassoProvider;

import okhttp3.OkHttpClient;

public final class CustomPicassoProvider {
    private static final CustomPicassoProvider instance = new CustomPicassoProvider();
    private Picasso authPicasso = null;

    public static CustomPicassoProvider getInstance() {
        return instance;
    }

    public Picasso get() {
        return PicassoProvider.get();
    }

    /**
     * Only the first call's client is used; later calls return the cached instance whatever client
     * they pass.
     */
    public Picasso build(OkHttpClient okHttpClient) {
        if (authPicasso == null) {
            authPicasso = new Picasso.Builder(CoreApp.get())
                    .downloader(new OkHttp3Downloader(okHttpClient))
                    .build();
        }
        return authPicasso;
    }
}
