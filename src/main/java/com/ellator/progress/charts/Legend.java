/*
 * One legend item: a string key matching a legend constant, a title string resource, an icon
 * drawable resource and whether it is the primary series. Only package code, such as
 * ChartUtils.getTrackerLegends, constructs it.
 */
package com.ellator.progress.charts;

public class Legend {
    private String id;
    private int titleResId;
    private int iconResId;
    private boolean isPrimary;

    Legend(String id, int titleResId, int iconResId, boolean isPrimary) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.isPrimary = isPrimary;
    }

    public String getKey() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isPrimary() {
        return isPrimary;
    }
}
