// Stand-in for MPAndroidChart (not served here): a double point, returned by Transformer.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
