// Stand-in for Picasso's provider.PicassoProvider (a class of Picasso's unreleased line, not served
// here): hands out the shared Picasso instance of the served Picasso 2.71828.
package com.squareup.picasso.provider;

import com.squareup.picasso.Picasso;

public final class PicassoProvider {
    private PicassoProvider() {
    }

    public static Picasso get() {
        return Picasso.get();
    }
}
