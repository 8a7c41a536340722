// Stand-in for MPAndroidChart (not served here): line, bar and candle data shown together. Its data
// sets are those of the parts, gathered when a part is set and by calcMinMax (so a set added
// to a part later counts only after calcMinMax).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;
    private CandleData candleData;

    public void setData(LineData data) {
        lineData = data;
        calcMinMax();
    }

    public void setData(BarData data) {
        barData = data;
        calcMinMax();
    }

    public void setData(CandleData data) {
        candleData = data;
        calcMinMax();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    @Override
    public void calcMinMax() {
        dataSets.clear();
        for (ChartData<?> part : new ChartData<?>[] {lineData, barData, candleData}) {
            if (part != null) {
                part.calcMinMax();
                dataSets.addAll(part.dataSets);
            }
        }
        super.calcMinMax();
    }
}
