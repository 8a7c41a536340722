package com.ellator.core.ui;

import android.graphics.drawable.GradientDrawable;

import com.ellator.core.utils.ThemeUtils;

public class CustomCircleImage extends GradientDrawable {

    public CustomCircleImage(int color,  int strokeWidth, int strokeColor, int corner)
    {
        this.setColor(color);
        this.setStroke(ThemeUtils.convertDpToPx(strokeWidth), strokeColor);
        this.setCornerRadius(corner);
    }
}
