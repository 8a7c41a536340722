/*
 * Mutable holder pairing a message string with a tracker color int; both can be replaced after
 * construction.
 */
package com.vl.coaching.ui.view.graph;

public class GoalPopupEntryUiModel {

    private String message;

    /**
     * Kept as the int passed in; nothing here checks it.
     */
    private int trackerColor;

    public GoalPopupEntryUiModel(String message, int trackerColor) {
        this.message = message;
        this.trackerColor = trackerColor;

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTrackerColor() {
        return trackerColor;
    }


    public void setTrackerColor(int trackerColor) {
        this.trackerColor = trackerColor;
    }

    public String getMessage() {
        return message;
    }
}
