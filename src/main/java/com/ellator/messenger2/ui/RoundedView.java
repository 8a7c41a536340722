/*
 * Rounded-corner color drawable; each corner takes its radius for both the x and y values.
 */
package com.ellator.messenger2.ui;

import android.graphics.drawable.GradientDrawable;

public class RoundedView extends GradientDrawable {


    public RoundedView(int color, float tl, float tr, float br, float bl) {
        super();
        setColor(color);
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }
}
