/*
 * Shows a dialog with a list of filter choices for one of three modes: activity type, year or
 * month. A caller builds the dialog through create, which stores the mode and an optional type map
 * in the arguments bundle. onCreateDialog later reads the mode, builds an ordered key-to-label map
 * for it, and hands the mode, the map and the listener to a FilterAdapter inside a RecyclerView.
 * Each map starts with key 0, labelled with the 'all' string.
 */
package com.ellator.activitylog.v2

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellator.activitylog.R
import com.ellator.core.utils.DateUtils
import com.ellator.core.utils.ui.HorizontalItemDivider

class FilterDialog : DialogFragment() {
    /**
     * Read only once, when onCreateDialog builds the adapter, so it must be set before the dialog
     * is created; a later change does not reach the adapter.
     */
    var listener: FilterAdapter.OnFilterClickListener? = null

    fun create(filter: String): FilterDialog {
        return this.create(filter, null, null)
    }

    /**
     * Returns a new FilterDialog instance that carries the arguments, rather than configuring the
     * receiver. The selected filter is stored only when it is non-null.
     */
    fun create(
        filter: String,
        hashMap: HashMap<Int, String>?,
        selectedFilter: Int?
    ): FilterDialog {
        val fm = Bundle().apply {
            putString(FILTER_MODE, filter)
            putSerializable(FILTER_DATA, hashMap)
            selectedFilter?.run { putInt(SELECTED_FILTER, this) }
        }
        val fragment = FilterDialog().apply {
            arguments = fm
        }
        return fragment
    }


    fun setFilterListener(listener: FilterAdapter.OnFilterClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(context)
        // A mode other than the three constants leaves data null, and a null mode leaves the list
        // without an adapter.
        val mode = arguments!!.getString(FILTER_MODE)
        val data: HashMap<Int, String>? = when(mode) {
            FILTER_TYPE -> createDataType()
            FILTER_YEAR -> createDataYear()
            FILTER_MONTH -> createDataMonth()
            else -> null
        }
        val v = View.inflate(this.context, R.layout.fragment_dialog_filter, null).apply {
            val space = HorizontalItemDivider.Builder(resources)
                .listSeparator(true)
                .paddingRight(resources.getDimensionPixelSize(R.dimen.margin_half))
                .paddingLeft(resources.getDimensionPixelSize(R.dimen.margin_half))

            findViewById<RecyclerView>(R.id.recyclerView).run {
                layoutManager = LinearLayoutManager(this@FilterDialog.context)
                addItemDecoration(space.build())
                if (mode != null) {
                    adapter = FilterAdapter(mode, data, listener)
                }
            }
        }
        builder.setView(v)
        return builder.create()
    }

    /**
     * Lists the current year and the four years before it, newest first, after the 'all' entry;
     * for a current year Y the keys are 0, Y, Y-1, Y-2, Y-3, Y-4.
     */
    private fun createDataYear(): HashMap<Int, String> {
        val years = linkedMapOf<Int, String>().apply {
            put(0, resources.getString(R.string.all))
        }

        var currentYear = DateUtils.getCurrentYear()
        val lastYear = currentYear - 4

        while (currentYear >= lastYear) {
            years[currentYear] = currentYear.toString()
            currentYear--
        }

        return years
    }

    private fun createDataMonth(): HashMap<Int, String> {
        return linkedMapOf<Int, String>().apply {
            put(0, resources.getString(R.string.all))
            var i = 1
            while (i <= 12) {
                // Month names are looked up by zero-based index, so key 1 gets getNameMonth(0) and
                // key 12 gets getNameMonth(11).
                put(i, DateUtils.getNameMonth(i - 1))
                i++
            }
        }
    }


    private fun createDataType(): LinkedHashMap<Int, String> {
        return linkedMapOf<Int, String>().apply {
            put(0, resources.getString(R.string.all))
            // The stored map must be non-null because the cast is to a non-null type; an entry
            // with key 0 in it replaces the 'all' label.
            putAll(
                arguments!!.getSerializable(FILTER_DATA) as LinkedHashMap<Int, String>
            )
        }
    }

    companion object {
        const val FILTER_MONTH = "FILTER_MONTH"
        const val FILTER_TYPE = "FILTER_TYPE"
        const val FILTER_YEAR = "FILTER_YEAR"
        const val FILTER_DATA = "FILTER_DATA"
        const val SELECTED_FILTER = "SELECTED_FILTER"
        private const val FILTER_MODE = "FILTER_MODE"
    }
}
