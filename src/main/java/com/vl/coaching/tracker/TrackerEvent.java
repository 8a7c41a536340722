package com.vl.coaching.tracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TrackerViewModel events to notify corresponding listeners.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface TrackerEvent {
    //New log was posted to backend
    int LogAdded = 1;
    //Log was deleted from backend
    int LogDeleted = 2;
    //Log info was updated in backend
    int LogUpdated = 3;
}
