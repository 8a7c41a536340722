/*
 * Shows SimpleItemUiModel rows for a list dialog and reports a tapped row's position to the
 * ItemListener.
 */
package com.vl.coaching.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vl.coaching.databinding.ViewholderSimpleListItemBinding
import com.vl.coaching.ui.dialog.SimpleListHeadersDialog
import com.vl.coaching.ui.uimodel.SimpleItemUiModel
import com.vl.coaching.ui.viewholder.SimpleItemViewHolder

class SimpleDialogAdapter(
    items: MutableList<SimpleItemUiModel<*>>,
    private val itemListener: SimpleListHeadersDialog.ItemListener
) : RecyclerView.Adapter<SimpleItemViewHolder>() {

    /**
     * Holds the caller's own list object, so notifyList also changes the caller's list.
     */
    var items: MutableList<SimpleItemUiModel<*>> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleItemViewHolder {
        val itemBinding = ViewholderSimpleListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SimpleItemViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SimpleItemViewHolder, position: Int) {
        // The position is captured at bind time, and the listener receives that index.
        holder.itemView.setOnClickListener { itemListener.itemSelected(position) }

        holder.bind(items[position])

    }

    /**
     * Replaces the contents without calling any notify method, so the RecyclerView shows them only
     * after a separate notify or a rebind.
     */
    fun notifyList(newItems: List<SimpleItemUiModel<*>>) {
        items.clear()
        items.addAll(newItems)
    }
}
