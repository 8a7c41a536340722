/*
 * RecyclerView decoration that draws a divider drawable just below each visible child, spanning
 * the list width minus the list padding and the extra left/right padding. It is built either
 * directly or through the nested Builder. skipItem and clearSkipped manage adapter positions that
 * get no divider, and drawFirst/drawLast can leave out the first and last attached children.
 * Drawing happens in onDrawOver, so dividers paint over the item views.
 */
package com.ellator.core.utils.ui

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ellator.core.R

import timber.log.Timber

/**
 * Draws a line under each elements with drawable defined in line_divider.xml file
 */
class HorizontalItemDivider : RecyclerView.ItemDecoration  {
    /**
     * Chosen once in a constructor; its intrinsic height sets the divider thickness.
     */
    private var mDivider: Drawable
    /**
     * Holds adapter positions rather than child indexes, so a skipped item stays skipped while it
     * scrolls.
     */
    private val skippedItems = HashSet<Int>()

    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    /**
     * These flags refer to the first and last child currently attached, not to the first and last
     * adapter items.
     */
    var drawFirst = true
    var drawLast = true

    /**
     * @param resources to find line_divider.xml
     * @param isListSeparator true to use list_line_divider instead of line_divider
     */
    constructor( resources: Resources, isListSeparator: Boolean) {
        mDivider = if (isListSeparator)
            resources.getDrawable(R.drawable.list_line_divider)
        else
            resources.getDrawable(R.drawable.line_divider)
    }

    /**
     * @param builder holds the resources, divider type, paddings and first/last flags
     */
    constructor(builder: Builder) {
        val resources = builder.resources
        mDivider = if(builder.isListSeparator)
                resources.getDrawable(R.drawable.list_line_divider)
            else
                resources.getDrawable(R.drawable.line_divider)
        paddingLeft = builder.paddingLeft
        paddingRight = builder.paddingRight
        drawFirst = builder.drawFirst
        drawLast = builder.drawLast
    }

    fun skipItem(item: Int) {
        skippedItems.add(item)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + paddingLeft
        val right = parent.width - parent.paddingRight - paddingRight

        val childCount = parent.childCount
        Timber.tag("HorizontalItemDivider").d("onDrawOver count=${childCount}, skippedrItems =${skippedItems}, dividerHeight=${mDivider.intrinsicHeight}")
        // with drawLast cleared, the last visible child gets no divider
        val lastIndex = if(drawLast) childCount else childCount - 1


        // Example: with 5 attached children and both drawFirst and drawLast false, only child
        // indexes 1 to 3 get a divider.
        for (i in (if (!drawFirst) 1 else 0) until lastIndex) {
            val child = parent.getChildAt(i)

            var itemWasSkipped = false

            // return@forEach only ends the current lambda call, so the remaining positions are
            // still checked; the flag alone decides the outcome.
            skippedItems.forEach {
                if (it == parent.getChildAdapterPosition(child)) {
                    itemWasSkipped = true
                    return@forEach
                }
            }
            if (!itemWasSkipped) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom margin and is one intrinsic height
                // tall; this class adds no item offsets, so it overlaps whatever is drawn below.
                val top = child.bottom + params.bottomMargin
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }
    }

    fun clearSkipped() = skippedItems.clear()
    /**
     * Collects the drawable choice, paddings and first/last flags; its setters are private, so
     * values change only through the chaining methods before build().
     */
    class Builder(val resources: Resources) {
        var paddingLeft: Int = 0
            private set
        var paddingRight: Int = 0
            private set
        var drawFirst = true
            private set
        var drawLast = true
            private set
        var isListSeparator: Boolean = true
            private set


        /**
         * @param isListSeparator true to use list_line_divider instead of line_divider
         */
        fun listSeparator(isListSeparator: Boolean) = apply { this.isListSeparator = isListSeparator }
        fun drawFirst(drawFirst: Boolean): Builder = apply { this.drawFirst = drawFirst }

        fun drawLast(drawLast: Boolean): Builder = apply { this.drawLast = drawLast }

        fun paddingLeft(paddingLeft: Int): Builder = apply { this.paddingLeft = paddingLeft }

        fun paddingRight(paddingRight: Int) :Builder = apply {this.paddingRight = paddingRight}
        fun build():HorizontalItemDivider = HorizontalItemDivider(this)

    }
}
