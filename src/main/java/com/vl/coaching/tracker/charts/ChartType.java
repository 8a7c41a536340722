package com.vl.coaching.tracker.charts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents possible types of a graph.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChartType {

    /**
     * Retained in source only; the values are plain ints with no runtime check.
     */
    int Bar = 1;
    int Line = 2;
    int Candle = 3;

}
