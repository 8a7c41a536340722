/*
 * Builds one row of a seeds grid by inflating small cells into the item view, which must be a
 * LinearLayout. bindLabels appends seven label cells sized to yLabelsWidth and tinted seedsColor.
 * bindSeeds appends seven check-mark cells sized to columnWidth, following the same seed order as
 * the labels. Neither method clears the row, so each extra call adds seven more cells. bind is
 * empty, so the caller must call bindLabels or bindSeeds itself.
 */
package com.vl.coaching.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding

import com.ellator.core.utils.setTentColor
import com.vl.coaching.R
import com.vl.coaching.databinding.LayoutSeedLabelBinding
import com.vl.coaching.databinding.LayoutSeedValueBinding
import com.vl.coaching.models.Graph.Seed
import com.vl.coaching.models.Graph.SeedsValue
import com.vl.coaching.tracker.BaseChartEntry
import com.vl.coaching.util.Res

class SeedsViewHolder(val view: View, columnWidth: Float, yLabelsWidth: Float, checkMarkColor: Int, seedsColor: Int):
    BaseViewHolder<ViewDataBinding, BaseChartEntry<SeedsValue>>(view) {
    var columnWidth: Float = 0F
    var yLabelsWidth: Float = 0F
    var checkMarkColor: Int = 0
    var seedsColor: Int = 0

    /**
     * Copies the constructor arguments into mutable properties, so a later change to them affects
     * only cells added after that change.
     */
    init {
        this.columnWidth = columnWidth
        this.yLabelsWidth = yLabelsWidth
        this.checkMarkColor = checkMarkColor
        this.seedsColor = seedsColor
    }

    /**
     * Appends the labels in a fixed order: water, sleep, micron, macron, fiber, activity, body.
     * bindSeeds reads the seeds in this same order.
     */
    fun bindLabels() {
        var label = Res.getString(R.string.water_seed)
        var icon = R.drawable.ic_water_icon
        addLabel(label, icon)

        label = Res.getString(R.string.sleep_seed)
        icon = R.drawable.ic_sleep_icon
        addLabel(label, icon)

        label = Res.getString(R.string.micron_seed)
        icon = R.drawable.ic_micron_icon
        addLabel(label, icon)

        label = Res.getString(R.string.macron_seed)
        icon = R.drawable.ic_macron_icon
        addLabel(label, icon)

        label = Res.getString(R.string.fiber_seed)
        icon = R.drawable.ic_fiber_icon
        addLabel(label, icon)

        label = Res.getString(R.string.activity_seed)
        icon = R.drawable.ic_activity_icon
        addLabel(label, icon)

        label = Res.getString(R.string.body_seed)
        icon = R.drawable.ic_body_mind_icon
        addLabel(label, icon)

    }

    private fun addLabel(text: String, img: Int) {
        // The cast throws ClassCastException if the item view is not a LinearLayout.
        val parentView = itemView as LinearLayout
        val seedBinding = LayoutSeedLabelBinding.inflate(LayoutInflater.from(parentView.context))
        // Widths are in pixels and toInt truncates them, so a yLabelsWidth of 120.7 gives 120. The
        // height comes from a shared dimension that addCheckMark also uses, so labels and marks
        // have the same height.
        seedBinding.root.layoutParams = ViewGroup.LayoutParams(yLabelsWidth.toInt(), Res.getDimensionPixelSize(R.dimen.seed_label_height))
        seedBinding.text.text = text
        seedBinding.icon.setImageResource(img)
        seedBinding.icon.setTentColor(seedsColor)
        seedBinding.text.setTextColor(seedsColor)
        parentView.addView(seedBinding.root)
    }

    fun bindSeeds(entry: BaseChartEntry<SeedsValue>?){
        // If the entry or its value is null, every seed is null and all seven marks are drawn gray.
        addCheckMark(entry?.value?.water)
        addCheckMark(entry?.value?.sleep)
        addCheckMark(entry?.value?.micron)
        addCheckMark(entry?.value?.macron)
        addCheckMark(entry?.value?.fiber)
        addCheckMark(entry?.value?.activity)
        addCheckMark(entry?.value?.body)
    }

    private fun addCheckMark(seed: Seed?) {
        val parentView = itemView as LinearLayout
        val seedBinding = LayoutSeedValueBinding.inflate(LayoutInflater.from(parentView.context))
        seedBinding.root.layoutParams = ViewGroup.LayoutParams(columnWidth.toInt(), Res.getDimensionPixelSize(R.dimen.seed_label_height))
        // Every cell starts from the same gray check drawable, and only its tint shows whether the
        // seed is checked.
        seedBinding.icon.setImageResource(R.drawable.ic_v_gray)
        // Only Seed.CHECKED gets checkMarkColor. A null seed or any other value is tinted light
        // gray.
        if (seed == Seed.CHECKED) {
            seedBinding.icon.setTentColor(checkMarkColor)
        } else {
            seedBinding.icon.setTentColor(Res.getColor(R.color.gray_light_2))
        }
        parentView.addView(seedBinding.root)
    }

    override fun bind(dataT: BaseChartEntry<SeedsValue>) {
    }
}
