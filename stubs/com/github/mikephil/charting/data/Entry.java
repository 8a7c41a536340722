// Stand-in for MPAndroidChart (not served here): one data point (x, y) with optional icon and payload.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private final float x;
    final float y;
    private Drawable icon;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Lowest and highest value this entry covers (used for data set min/max). */
    float low() {
        return y;
    }

    float high() {
        return y;
    }
}
