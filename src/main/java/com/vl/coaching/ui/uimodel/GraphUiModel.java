/*
 * Carries everything one graph row needs: the graph data, three selector sub-models (range, date,
 * data filter), an accent colour, the adapter position and behaviour flags. `init` builds the
 * sub-models from a `TrackerGraphModel` and installs them on the item passed in. The progress
 * screen uses `position` and `requestUpdate` to refresh a single row when a log is added for its
 * tracker.
 */
package com.vl.coaching.ui.uimodel;

import com.vl.coaching.App;
import com.vl.coaching.models.Graph.GraphModel;
import com.vl.coaching.models.logs.TrackerGraphModel;

import java.util.ArrayList;

public class GraphUiModel {
    private GraphModel graphModel;
    private RangeSelectorUiModel rangeSelectorUiModel;
    private DateSelectorUiModel dateSelectorUiModel;
    private DataFilterUiModel dataFilterUiModel;
    private int accentColor = App.get().resourceProvider().brandColor();
    /**
     * A value of -1 means no position has been assigned; the progress screen passes this value
     * directly to `notifyItemChanged`.
     */
    private int position = -1;
    /**
     * Set to true by the progress screen when a new log arrives for this graph's tracker.
     */
    private boolean requestUpdate = false;
    private boolean canOpenTracker = true;
    private boolean isNewProgressUiMode = false;

    public RangeSelectorUiModel getRangeSelectorUiModel() {
        return rangeSelectorUiModel;
    }

    public DataFilterUiModel getDataFilterUiModel() {
        return dataFilterUiModel;
    }

    public void setDataFilterUiModel(DataFilterUiModel dataFilterUiModel) {
        this.dataFilterUiModel = dataFilterUiModel;
    }

    public DateSelectorUiModel getDateSelectorUiModel() {
        return dateSelectorUiModel;
    }

    public void setDateSelectorUiModel(DateSelectorUiModel dateSelectorUiModel) {
        this.dateSelectorUiModel = dateSelectorUiModel;
    }

    public void setRangeSelectorUiModel(RangeSelectorUiModel rangeSelectorUiModel) {
        this.rangeSelectorUiModel = rangeSelectorUiModel;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public GraphModel getGraphModel() {
        return graphModel;
    }

    public void setGraphModel(GraphModel graphModel) {
        this.graphModel = graphModel;
    }

    /**
     * Requires `graphModel` and its tracker server model to be set; otherwise this throws
     * `NullPointerException`.
     */
    public boolean isGoalLineSupported() {
        int type = graphModel.getTrackerServerModel().getTrackerType();
        // tracker types that show a goal line
        return type == 2 ||
                type == 3 ||
                type == 5 ||
                type == 6;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRequestUpdate() {
        return requestUpdate;
    }

    public void setRequestUpdate(boolean requestUpdate) {
        this.requestUpdate = requestUpdate;
    }

    public void setCanOpenTracker(boolean canOpenTracker) {
        this.canOpenTracker = canOpenTracker;
    }

    public boolean isCanOpenTracker() {
        return canOpenTracker;
    }

    public boolean isNewProgressUiMode() {
        return isNewProgressUiMode;
    }

    public void setNewProgressUiMode(boolean newProgressUiMode) {
        isNewProgressUiMode = newProgressUiMode;
    }

    /**
     * Writes to `itemUiModel`, not to `this`, unless the caller passes the same object. The graph
     * period serves as both the selected segment and the date selector's mode. A period outside
     * the date selector's four modes leaves the date window at today. A null `isNewProgressScreen`
     * counts as false.
     */
    public void init(TrackerGraphModel trackerGraphModel, GraphUiModel itemUiModel, ArrayList<String> rangesArray, Boolean isNewProgressScreen){
        String selectedRange = trackerGraphModel.getGraphPeriod();
        RangeSelectorUiModel rangeSelectorUiModel = new RangeSelectorUiModel();
        // In right-to-left layouts this reverses `rangesArray` in place, so the caller's list is
        // changed too.
        rangeSelectorUiModel.setGraphPeriodList(rangesArray);
        rangeSelectorUiModel.setSelectedPeriod(selectedRange);
        rangeSelectorUiModel.setId(trackerGraphModel.getTrackerType());
        // With one period or none there is nothing to choose, so the selector is marked hidden.
        if(rangesArray.size() <= 1){
            rangeSelectorUiModel.setShouldHide(true);
        }
        itemUiModel.setRangeSelectorUiModel(rangeSelectorUiModel);
        itemUiModel.setDateSelectorUiModel(new DateSelectorUiModel(selectedRange));
        itemUiModel.setDataFilterUiModel(new DataFilterUiModel());
        itemUiModel.setNewProgressUiMode(isNewProgressScreen != null && isNewProgressScreen);
    }
}
