/*
 * Plots the "answer1" survey values as daily bars without popups. prepareData loads the entries
 * through the base class. If there are none, it adds one placeholder at the user-selected date so
 * the chart still has a bar to draw. calculateCombinedData places bars at mid-day positions and
 * stores the default bar data in combinedGraphData.
 */
package com.vl.coaching.models.Graph;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public SurveyQuestionGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("answer1");
        if (entries.size() == 0) {
            // placeholder bar just below the minimum value for the selected date
            double value = -1;
            // Without display details or a minimum value, the placeholder is -1. With a minimum of
            // 1 it is 0.
            if (trackerServerModel.getDisplayDetails() != null && trackerServerModel.getDisplayDetails().getMinValue() != null) {
                value = trackerServerModel.getDisplayDetails().getMinValue().doubleValue() - 1;
            }
            // The placeholder is added to the list the base class returned, so that list must
            // accept additions.
            entries.add(new BaseChartEntry<>(value, DateUtils.toDate(getDateSelectorUiModel().getUserSelectedDate())));
        }
        calculateCombinedData(entries);
    }

    /**
     * Unlike the other models, no popup data is attached to these bars, so they carry only
     * position and height.
     */
    private void calculateCombinedData(List<BaseChartEntry<Double>> surveyEntries) {
        List<BarEntry> barEntries = new ArrayList<>();
        for (BaseChartEntry<Double> surveyEntry : surveyEntries) {
            BarEntry entry = new BarEntry(getXValue(DateUtils.atMidOfDay(surveyEntry.getEntryDate())), surveyEntry.getValue().floatValue());
            barEntries.add(entry);
        }
        BarData defaultBarData = getDefaultBarData(barEntries);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(defaultBarData);
        combinedGraphData = combinedData;
    }
}
