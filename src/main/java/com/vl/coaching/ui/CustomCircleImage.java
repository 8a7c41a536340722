/*
 * A GradientDrawable preset with a fill color, a stroke whose width is given in dp and converted
 * to pixels, and a corner radius used as raw pixels.
 */
package com.vl.coaching.ui;

import android.graphics.drawable.GradientDrawable;

import com.vl.coaching.util.Utils;

public class CustomCircleImage extends GradientDrawable {
    public CustomCircleImage(int backColor, int strokeWidth, int strokeColor, int cornerRadius) {
        super();
        this.setColor(backColor);
        this.setStroke(Utils.convertDpToPx(strokeWidth), strokeColor);
        this.setCornerRadius(cornerRadius);
    }
}
