/*
 * Backs a segmented control for choosing a graph period. Raw period keys are kept in
 * `graphPeriodList`, and their display titles, built by `ChartUtils`, in `graphPeriodValuesList`.
 * A tapped segment carries a title, which is mapped back by index to its key, stored as
 * `selectedPeriod` and passed to the listener. Both lists are reversed for right-to-left layouts,
 * and the listener defaults to a no-op.
 */
package com.vl.coaching.ui.uimodel;

import com.vl.coaching.App;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

public class RangeSelectorUiModel {

    /**
     * Kept the same size and order: `setGraphPeriodList` always rebuilds the titles from the keys.
     */
    private List<String> graphPeriodList, graphPeriodValuesList;
    private RangSelectorListener rangeSelectListener;
    private String selectedPeriod;
    private int color;
    private int id;
    private boolean shouldHide;

    public String getSelectedPeriod() {
        return selectedPeriod;
    }

    public void setSelectedPeriod(String selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public RangSelectorListener getRangeSelectListener() {
        return rangeSelectListener;
    }

    public void setRangeSelectListener(RangSelectorListener listener) {
        this.rangeSelectListener = listener;
    }

    /**
     * If the tapped title is not found, the index stays 0 and the first key is selected. If a
     * title appears twice, `indexOf` yields the first position. When the listener has been set to
     * null, taps are ignored and `selectedPeriod` is left unchanged.
     */
    private OnSegmentSelectedListener<String> onSegmentSelectedListener = new OnSegmentSelectedListener<String>() {
        @Override
        public void onSegmentSelected(SegmentViewHolder<String> holder, boolean isSelected, boolean isReselected) {
            if (rangeSelectListener != null) {
                String valueSelected = holder.getSegmentData();
                int valueSelectedIndex = 0;
                for (String str : graphPeriodValuesList) {
                    if (str.equals(valueSelected))
                        valueSelectedIndex = graphPeriodValuesList.indexOf(str);
                }
                selectedPeriod = graphPeriodList.get(valueSelectedIndex);
                rangeSelectListener.onRangeSelected(holder, isSelected, isReselected, selectedPeriod);
            }
        }
    };

    public RangeSelectorUiModel() {
        graphPeriodList = new ArrayList<>();
        graphPeriodValuesList = new ArrayList<>();
        rangeSelectListener = (holder, isSelected, isReselected, selectedPeriod) -> {
        };
        shouldHide = false;
        color = App.get().resourceProvider().brandColor();
    }


    public void setGraphPeriodList(List<String> graphPeriodList) {
        if (LanguageUtil.isLayoutDirectionRTL()) {
            // Reverses the caller's list in place before storing it, and the titles are built from
            // the reversed order.
            Collections.reverse(graphPeriodList);
        }
        this.graphPeriodList = graphPeriodList;
        prepareValuesList();
    }


    public List<String> getGraphPeriodValuesList() {
        return graphPeriodValuesList;
    }

    public OnSegmentSelectedListener<String> getOnSegmentSelectedListener() {
        return onSegmentSelectedListener;
    }

    private void prepareValuesList() {
        // Builds a new list instead of clearing the old one, so a list returned earlier by
        // `getGraphPeriodValuesList` keeps its old contents.
        graphPeriodValuesList = new ArrayList<>();
        for (String str : graphPeriodList) {
            graphPeriodValuesList.add(ChartUtils.getPeriodTitle(str));
        }
    }

    public int getSelectedPosition() {
        // Returns -1 when `selectedPeriod` is null or not among the keys.
        return graphPeriodList.indexOf(selectedPeriod);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShouldHide() {
        return shouldHide;
    }

    public void setShouldHide(boolean shouldHide) {
        this.shouldHide = shouldHide;
    }

    public interface RangSelectorListener {
        void onRangeSelected(SegmentViewHolder<String> holder, boolean isSelected, boolean isReselected, String selectedPeriod);
    }
}
