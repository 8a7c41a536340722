/*
 * Read side of one chart point: its float value and the date it belongs to.
 */
package com.ellator.progress.charts;

import java.util.Date;

public interface ChartEntry {
    float getValue();
    Date getEntryDate();
}
