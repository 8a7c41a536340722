// Stand-in for MPAndroidChart (not served here): data of a candle chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class CandleData extends ChartData<ICandleDataSet> {
}
