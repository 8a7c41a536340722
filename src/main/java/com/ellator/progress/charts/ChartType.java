/*
 * Source-only int codes for the chart kind, returned by ChartUtils.getTrackerChartType.
 */
package com.ellator.progress.charts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChartType {
    int Bar = 1;
    int Line = 2;
    int Candle = 3;
}
