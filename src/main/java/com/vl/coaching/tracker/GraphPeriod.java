/*
 * String typedef for chart periods. Source retention lets lint check @GraphPeriod parameters
 * against these eight constants without any runtime cost.
 */
package com.vl.coaching.tracker;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        GraphPeriod.Seven_days,
        GraphPeriod.OneDay,
        GraphPeriod.Week,
        GraphPeriod.Month,
        GraphPeriod.Quarter,
        GraphPeriod.Semester,
        GraphPeriod.Year,
        GraphPeriod.ThreeYears
})
public @interface GraphPeriod {

    String Seven_days = "SevenDays";

    String OneDay = "OneDay";

    String Week = "Week";

    String Month = "Month";

    String Quarter = "Quarter";

    String Semester = "Semester";

    String Year = "Year";

    String ThreeYears = "ThreeYears";

}
