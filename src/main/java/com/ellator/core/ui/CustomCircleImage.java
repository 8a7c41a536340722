/*
 * Preconfigured GradientDrawable with a fill colour, a stroke whose width is converted from dp to
 * pixels, and a corner radius applied unconverted.
 */
package com.ellator.core.ui;

import android.graphics.drawable.GradientDrawable;

import com.vl.coaching.util.Utils;

public class CustomCircleImage extends GradientDrawable {

    public CustomCircleImage(int color,  int strokeWidth, int strokeColor, int corner)
    {
        this.setColor(color);
        this.setStroke(Utils.convertDpToPx(strokeWidth), strokeColor);
        this.setCornerRadius(corner);
    }
}
