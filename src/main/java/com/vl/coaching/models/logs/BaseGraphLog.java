/*
 * Common supertype for chart points that must be both Parcelable and ChartEntry.
 */
package com.vl.coaching.models.logs;

import android.os.Parcelable;

import com.vl.coaching.tracker.ChartEntry;

public abstract class BaseGraphLog implements Parcelable, ChartEntry {
}
