/*
 * Specializes ViewImageSender for a plain View; both constructors pass the view, and optionally a
 * bitmap height and width, straight to it.
 */
package com.vl.coaching.tracker;

import android.view.View;

public class CongratsImageSender extends ViewImageSender<View> {
    public CongratsImageSender(View view) {
        super(view);
    }

    public CongratsImageSender(View view, int bitmapHeight, int bitmapWidth) {
        super(view, bitmapHeight, bitmapWidth);
    }
}
