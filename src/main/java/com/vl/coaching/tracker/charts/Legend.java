/*
 * Immutable value for one chart legend entry: a string key, title and icon resource ids, and
 * whether it is the primary entry. Only code in this package can create one.
 */
package com.vl.coaching.tracker.charts;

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
