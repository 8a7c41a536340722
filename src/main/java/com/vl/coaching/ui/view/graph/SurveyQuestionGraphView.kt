/*
 * Configures a tracker chart whose Y axis shows named ticks taken from the server display details,
 * with a seeds table kept in line below it. showGraph runs the base setup, checks the empty state,
 * then sets axis bounds, label text and widths and turns off drag, scaling and markers. It then
 * posts updateSeedsTable to the chart's message queue, so the table is filled after the current
 * pass. The table shows only for question-group graphs with a non-empty seeds entries map, and its
 * adapter exists only in new progress UI mode. handleEmptyState also refreshes the table.
 */
package com.vl.coaching.ui.view.graph

import android.content.Context
import android.view.View
import com.github.mikephil.charting.formatter.ValueFormatter
import com.vl.coaching.models.Graph.SeedsGraphModel
import com.vl.coaching.models.logs.DisplayDetails
import com.vl.coaching.models.logs.GraphGroupType
import com.vl.coaching.ui.adapter.SeedsTableAdapter
import com.vl.coaching.util.UI
import com.vl.coaching.util.getColumnWidth
import com.vl.coaching.util.getLeftAxesWidth

class SurveyQuestionGraphView(context: Context) : TrackerGraphView(context) {
    /**
     * Minimum left-axis width in dp: set on the axis in new progress UI mode, and converted to
     * pixels when offsetting the seeds table.
     */
    private val leftAxisMinWidth = 55f
    /**
     * Assigned only by initSeeds in new progress UI mode.
     */
    private lateinit var seedsTableAdapter: SeedsTableAdapter

    /**
     * Hides the details control whatever the tracker type.
     */
    override fun initSeeDetails(trackerType: Int) {
        mBinding.seeDetails.visibility = View.GONE
    }

    override fun showGraph() {
        super.showGraph()
        if (handleEmptyState()) return
        super.showGraph()

        val trackerGraphModel = uiModel?.graphModel
        val displayDetails = trackerGraphModel?.trackerServerModel?.displayDetails
        val leftAxis = mBinding.chart.axisLeft
        // Captures displayDetails so each axis value is drawn as its tick name.
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getLeftAxisValue(value, displayDetails);
            }
        }
        // A step of 1 keeps labels on whole numbers, so each label maps to a single tick index.
        leftAxis.granularity = 1f
        if (displayDetails != null) {
            // One label per tick name, or 7 when there are no names.
            val labelCount = displayDetails.yTicksName?.size ?: 7
            leftAxis.labelCount = labelCount;

            // Pads one unit on each side; with the defaults 1 and 6 the axis spans 0 to 7, and the
            // padded ends fall outside the tick range and show as blank.
            val minY = (displayDetails.minValue?.toFloat() ?: 1.0f) - 1.0f
            val maxY = (displayDetails.maxValue?.toFloat() ?: 6.0f) + 1.0f
            val yOffset = 0.0f
            leftAxis.axisMinimum = minY
            leftAxis.axisMaximum = maxY
            leftAxis.yOffset = yOffset
        }

        leftAxis.maxWidth = 80f
        leftAxis.minWidth = if (uiModel.isNewProgressUiMode) leftAxisMinWidth else 0.0f

        mBinding.chart.isDragEnabled = false
        mBinding.chart.isScaleEnabled = false
        mBinding.chart.marker = null
        mBinding.chart.invalidate()

        mBinding.chart.post {
            updateSeedsTable()
        }
    }

    /**
     * Turns an axis value into its tick name by offsetting from minValue. With minValue 1 and
     * ticks [a, b, c], the value 2.0 gives index 1, which is "b", while 0.0 gives -1, which is "".
     * toInt truncates toward zero.
     */
    private fun getLeftAxisValue(value: Float, displayDetails: DisplayDetails?): String {
        var valueText: String = ""
        val yTicks = displayDetails?.yTicksName
        if (yTicks != null) {
            val ticks = displayDetails.yTicksName
            // Needs minValue whenever tick names are present.
            val minValue = displayDetails.minValue!!.toInt()
            val currentValue = value.toInt()
            // Y ticks are indexed starting from the minimum value
            val index = currentValue - minValue
            if (index in 0..ticks!!.lastIndex) {
                valueText = ticks[index]
            }
        }
        return valueText;
    }

    private fun updateSeedsTable() {
        val seedsGraphModel = graphWithSeedsUiModel.seedsGraphUiModel?.graphModel
        // Entries are read only when the seeds model is a SeedsGraphModel; any other model leaves
        // them null and hides the table.
        val entriesMap = if (seedsGraphModel is SeedsGraphModel) seedsGraphModel.entriesMap else null
        val visibility = shouldShowSeedsTable() && entriesMap != null && entriesMap.isNotEmpty()
        showSeedsTable(visibility)
        if (!visibility) {
            return
        }

        val columnWidth = mBinding.chart.getColumnWidth(24F)
        // The column width and the left-axis width line the table cells up under the chart's
        // columns.
        val leftAxisWidth = getLeftAxisWidth()
        seedsTableAdapter.handleDataSetChanged(entriesMap!!,
                columnWidth,
                leftAxisWidth,
                uiModel.graphModel.graphColorAccent,
                uiModel.accentColor)
    }

    private fun showSeedsTable(visibility: Boolean) {
        if (visibility) {
            mBinding.seedsContainer.visibility = View.VISIBLE
        } else {
            mBinding.seedsContainer.visibility = View.GONE
        }
    }

    /**
     * Returns the larger of the measured axis width and the dp minimum in pixels; for example, a
     * 40px axis against a 110px minimum gives 110.
     */
    private fun getLeftAxisWidth(): Float {
        val width = mBinding.chart.getLeftAxesWidth()
        val minWidth = UI.dpToPx(leftAxisMinWidth).toFloat();
        return if (width < minWidth) minWidth else width;
    }

    override fun initSeeds() {
        if (uiModel.isNewProgressUiMode) {
            seedsTableAdapter = SeedsTableAdapter(mContext)
            mBinding.seedsTable.adapter = seedsTableAdapter
            mBinding.seedsTable.visibility = View.VISIBLE
        } else {
            mBinding.seedsTable.visibility = View.GONE
        }
    }

    /**
     * Refreshes the seeds table even when the chart is empty, so it is hidden or filled in step
     * with the chart.
     */
    override fun handleEmptyState(): Boolean {
        val isEmptyState = super.handleEmptyState()
        updateSeedsTable()
        return isEmptyState
    }

    /**
     * A null anywhere in the chain down to groupType gives false.
     */
    fun shouldShowSeedsTable(): Boolean {
        if (graphWithSeedsUiModel?.seedsGraphUiModel != null) {
            val graphGroupType = uiModel.graphModel
                    ?.trackerServerModel
                    ?.displayDetails
                    ?.groupType

            if (graphGroupType == GraphGroupType.QUESTION_GRAPH) {
                return true
            }
        }
        return false
    }
}
