/*
 * Exposes a date and a float value for a chart point.
 */
package com.vl.coaching.tracker;

import java.util.Date;

public interface ChartEntry {
    Date getEntryDate();
    float getEntryGenericValue();
}
