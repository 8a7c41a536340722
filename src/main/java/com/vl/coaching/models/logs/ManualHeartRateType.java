/*
 * Names the two heart-rate type codes, Resting as 0 and Active as 1.
 */
package com.vl.coaching.models.logs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ManualHeartRateType {
    int Resting = 0;
    int Active  = 1;
}
