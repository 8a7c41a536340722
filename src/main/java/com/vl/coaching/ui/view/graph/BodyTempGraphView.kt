/*
 * Tracker chart view that stops once the empty-state handler reports no data; otherwise it runs
 * the base chart setup, adjusts close Y-axis labels with 6 and 1f, and redraws.
 */
package com.vl.coaching.ui.view.graph

import android.content.Context

class BodyTempGraphView(context: Context) : TrackerGraphView(context) {
    override fun showGraph() {
        if (handleEmptyState()) return
        super.showGraph()

        val leftAxis = mBinding.chart.axisLeft
        handleCloseYAxisLabels(6, 1f)

        mBinding.chart.invalidate()
    }
}
