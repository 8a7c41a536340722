package com.vl.coaching.ui.viewholder

import android.widget.TextView

import com.vl.coaching.R
import com.vl.coaching.databinding.ViewholderSimpleListItemBinding
import com.vl.coaching.ui.uimodel.SimpleItemUiModel
import com.vl.coaching.util.Res

class SimpleItemViewHolder(val viewholderSimpleListItemBinding: ViewholderSimpleListItemBinding):
    BaseViewHolder<ViewholderSimpleListItemBinding, SimpleItemUiModel<*>>(viewholderSimpleListItemBinding) {
    /**
     * A null model leaves the view exactly as it was, including any colors or padding left by a
     * previous bind.
     */
    override fun bind(uiModel: SimpleItemUiModel<*>?) {
        if (uiModel != null) {
            mBinding.uiModel = uiModel
            val text: TextView = mBinding.text
            // Headers get top padding only, with the bottom set to 0. Normal items get the same
            // margin on top and bottom. Left and right padding are kept from the view either way.
            if (uiModel.isHeader) {
                text.setTextColor(Res.getColor(R.color.task_screen_task_subtitle))
                text.setPadding(
                    text.paddingLeft,
                    Res.getDimensionPixelSize(R.dimen.simple_item_header_margin),
                    text.paddingRight,
                    0
                )
            } else {
                text.setTextColor(Res.getColor(R.color.black))
                text.setPadding(
                    text.paddingLeft,
                    Res.getDimensionPixelSize(R.dimen.simple_item_margin),
                    text.paddingRight, Res.getDimensionPixelSize(R.dimen.simple_item_margin)
                )
            }

            // Headers cannot be clicked, and every other item can.
            mBinding.container.isClickable = !uiModel.isHeader
        }
    }
}
