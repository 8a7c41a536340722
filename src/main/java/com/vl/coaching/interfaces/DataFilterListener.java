/*
 * Defines a single callback that receives the blood-glucose event when a filter is applied.
 */
package com.vl.coaching.interfaces;

import com.vl.coaching.models.BGTrackerLogEvent;

public interface DataFilterListener {
    void onApplyClicked(BGTrackerLogEvent bloodGlucoseEvent);
}
