/*
 * Maps a touch event to selection details: it finds the RecyclerView child under the touch point
 * and asks that child's holder, if the holder implements LookupDetails.
 */
package com.ellator.core.ui

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class VIewSelectionLookup<D>(val recyclerView: RecyclerView) : ItemDetailsLookup<D>() {

    override fun getItemDetails(e: MotionEvent): ItemDetails<D>? {

        val view = recyclerView.findChildViewUnder(e.x, e.y)

        return view?.let {

            // Returns null when the holder lacks LookupDetails; a touch over no child also yields
            // null.
            return when (val holder = recyclerView.getChildViewHolder(it)) {
                is LookupDetails<*> -> (holder as LookupDetails<D>).getItemDetails()
                else -> null
            }
        }
    }

}
