package com.vl.coaching.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.vl.coaching.databinding.DialogSimpleListBinding
import com.vl.coaching.ui.adapter.SimpleDialogAdapter
import com.vl.coaching.ui.uimodel.SimpleItemUiModel

/**
 * A dialog listing items under non-clickable headers. A tap on an item reports its position in
 * the shown list to the listener; the listener decides whether to dismiss.
 */
class SimpleListHeadersDialog(context: Context, itemListener: ItemListener) : AlertDialog(context) {

    interface ItemListener {
        fun itemSelected(position: Int)
    }

    private val binding = DialogSimpleListBinding.inflate(LayoutInflater.from(context))
    private val adapter = SimpleDialogAdapter(mutableListOf(), itemListener)

    init {
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        setView(binding.root)
    }

    /**
     * Replaces the shown items with these and shows the dialog.
     */
    fun showList(items: List<SimpleItemUiModel<*>>) {
        adapter.notifyList(items)
        adapter.notifyDataSetChanged()
        show()
    }
}
