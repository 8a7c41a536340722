/*
 * String constants naming the chart periods, grouped under a StringDef annotation so that lint can
 * check that Strings marked @GraphPeriod hold only these values; source retention keeps nothing at
 * runtime.
 */
package com.ellator.progress;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
            GraphPeriod.Week,
            GraphPeriod.Quarter,
            GraphPeriod.Month,
            GraphPeriod.Semester,
            GraphPeriod.Year,
            GraphPeriod.ThreeYears,
            GraphPeriod.OneDay,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GraphPeriod {
        String Week = "Week";
        String Quarter = "Quarter";
        String Month = "Month";
        String Semester = "Semester";
        String Year = "Year";
        String ThreeYears = "ThreeYears";
        String OneDay= "OneDay";
    }
