// Stand-in for MPAndroidChart (not served here): what chart data needs from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);
}
