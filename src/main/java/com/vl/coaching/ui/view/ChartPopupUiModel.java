/*
 * Holds the tracker type, which is fixed at construction, and the graph period, which stays null
 * until set and is compared with "OneDay" by BGGraphPopup.
 */
package com.vl.coaching.ui.view;

public class ChartPopupUiModel {

    private int trackerType;
    private String graphPeriod;

    public ChartPopupUiModel(int trackerType) {
        this.trackerType = trackerType;
    }

    public String getGraphPeriod() {
        return graphPeriod;
    }

    public void setGraphPeriod(String graphPeriod) {
        this.graphPeriod = graphPeriod;
    }

    public int getTrackerType() {
        return trackerType;
    }
}
