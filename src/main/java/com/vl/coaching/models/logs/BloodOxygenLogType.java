/*
 * Source-retained int constants named Resting (0) and Active (1).
 */
package com.vl.coaching.models.logs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BloodOxygenLogType {
    int Resting = 0;
    int Active = 1;
}
