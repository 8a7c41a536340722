/*
 * Shows seed chart entries as vertical columns: position 0 is the label column and each later
 * position holds one entry. handleDataSetChanged supplies the data along with sizes and colours.
 * These values are read only in onCreateViewHolder, so holders created before a change keep the
 * old values.
 */
package com.vl.coaching.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.vl.coaching.models.Graph.SeedsValue
import com.vl.coaching.tracker.BaseChartEntry
import com.vl.coaching.ui.viewholder.SeedsViewHolder

class SeedsTableAdapter(val context: Context) :
    RecyclerView.Adapter<SeedsViewHolder>() {

    private var list: MutableList<BaseChartEntry<SeedsValue>?> = ArrayList()

    private var yLabelsWidth = 0f
    private var columnWidth = 0f
    private var checkMarkColor = 0
    private var seedsColor = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeedsViewHolder {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        return SeedsViewHolder(
            layout,
            columnWidth, yLabelsWidth, checkMarkColor, seedsColor
        )
    }

    override fun getItemCount(): Int {
        // The count is fixed at 8 whenever data exists: one label column plus seven entries. Extra
        // entries are not shown, and if there are fewer, the trailing positions stay empty.
        return if (list.isNotEmpty()) 8 else 0
    }

    fun handleDataSetChanged(
        newMap: Map<Long, BaseChartEntry<SeedsValue>?>,
        columnWidth: Float,
        yLabelsWidth: Float,
        checkMarkColor: Int,
        seedsColor: Int
    ) {
        this.columnWidth = columnWidth
        this.yLabelsWidth = yLabelsWidth
        this.checkMarkColor = checkMarkColor
        this.seedsColor = seedsColor
        list.clear()
        // Entries keep the map's iteration order.
        list.addAll(newMap.values)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SeedsViewHolder, position: Int) {
        (holder.itemView as LinearLayout).removeAllViews()

        if (position == 0) {
            holder.bindLabels()
        } else if (position < list.size + 1) {
            holder.bindSeeds(list[position - 1])
        }
    }
}
