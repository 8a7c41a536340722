/*
 * Source-only string keys for the resting and active lines of the blood oxygenation legend, used
 * by ChartUtils.getTrackerLegends.
 */
package com.ellator.progress.charts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BloodOxygenationLegend {
    String Active = "active";
    String Resting = "resting";
}
