/*
 * Source-retained annotation whose two string constants hold the active and resting legend values.
 */
package com.vl.coaching.tracker.bloodOxygenation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BloodOxygenationLegend {
    String Active = "active";
    String Resting = "resting";
}
