// Stand-in for MPAndroidChart (not served here): common settings of chart components (kept, not drawn).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float yOffset = 5f;
    /** Label text size and horizontal label padding, in pixels. */
    protected float textSize = dp(10f);
    protected float xOffset = dp(5f);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
