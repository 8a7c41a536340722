/*
 * Builds a one-line body-temperature chart from a tracker graph model. prepareData loads the "bt"
 * readings through the parent class, turns each one into a chart Entry that carries its own popup
 * model, and stores the result in combinedGraphData.
 */
package com.vl.coaching.models.Graph

import android.graphics.Color
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.vl.coaching.models.logs.TrackerGraphModel
import com.vl.coaching.tracker.BaseChartEntry
import com.vl.coaching.ui.view.GeneralPopupUiModel
import com.vl.coaching.util.Units

class BodyTempGraphModel(trackerServerModel: TrackerGraphModel) : GraphModel(trackerServerModel) {

    private var entries: List<BaseChartEntry<Double>>? = null

    override fun prepareData() {
        entries = super.prepareData("bt")
        // The !! throws if the parent returned null for "bt"; an empty list still builds a chart,
        // with an empty line.
        calculateCombinedData(entries!!)
    }

    private fun calculateCombinedData(entries: List<BaseChartEntry<Double>>) {
        val chartEntries = arrayListOf<Entry>()
        for (bodyTempEntry in entries) {
            // x comes from the reading's date through getXValue, and y is the Double value
            // narrowed to Float; data holds this point's popup model.
            val entry = Entry(
                getXValue(bodyTempEntry.entryDate), bodyTempEntry.value.toFloat()
            ).apply { data = getPopupUiModel(bodyTempEntry) }
            chartEntries.add(entry)
        }
        // A transparent highlight color keeps the highlight lines invisible when a point is
        // selected.
        val lineDataSet = getDefaultLineDataSet(chartEntries).apply { highLightColor = Color.TRANSPARENT }
        val lineData = LineData(lineDataSet)
        combinedGraphData = CombinedData().apply { setData(lineData) }
    }

    private fun getPopupUiModel(bodyTempEntry: BaseChartEntry<Double>): GeneralPopupUiModel {
        val time = timeFormat.format(bodyTempEntry.entryDate)
        val bodyTemp = "${decimalFormat.format(bodyTempEntry.value)} ${Units.get(6)}"
        return getDefaultPopupUiModel(dateFormat.format(bodyTempEntry.entryDate), time, bodyTemp)
    }

    /**
     * Supplies no goal-line text, whatever the goal value.
     */
    override fun getGoalLineText(goal: Float): String? {
        return null
    }
}
