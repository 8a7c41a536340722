/*
 * Source-only string keys for the resting and active lines of the manual heart rate legend.
 */
package com.ellator.progress.charts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ManualHeartRateLegend {
    String Active = "active";
    String Resting = "resting";
}
