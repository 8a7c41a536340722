/*
 * Shows one row per entry of a key-to-label filter map and reports which key was tapped. The keys
 * are copied into an array once at construction, so row positions follow that array's order. Each
 * holder shows the label and, in FILTER_TYPE mode, an icon, and on a click it passes filterMode
 * and the row's key to the listener.
 */
package com.ellator.activitylog.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ellator.activitylog.R
import com.ellator.activitylog.databinding.RowFilterBinding
import com.ellator.activitylog.v2.util.ActivityLogUtil
import com.vl.coaching.util.Res

class FilterAdapter(
    private val filterMode: String,
    private val items: HashMap<Int, String>?,
    private val listener: OnFilterClickListener?
) : RecyclerView.Adapter<FilterAdapter.Holder>()  {
    /**
     * A snapshot of the map's keys in HashMap iteration order, so position i shows keys[i].
     */
    private var keys: IntArray? = items?.keys?.toIntArray()

    override fun getItemCount() = items?.size ?: 0

    fun getValue(position: Int): String? {
        val k = keys?.get(position) ?: return null
        return items?.get(k)
    }

    fun getKey(position: Int): Int? {
        return keys?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
                R.layout.row_filter,
            parent,
            false
            )
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getKey(position), getValue(position))
    }

    inner class Holder(val binding: RowFilterBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        override fun onClick(v: View?) {
            // adapterPosition maps the tapped row back to its key through the keys array.
            listener?.onFilterClick(filterMode, getKey(adapterPosition)!!)
        }

        fun bind(filterKey : Int?, filter: String?) {
            filter?.let { binding.filter = it }
            // Reset first because holders are reused, so a row without an icon doesn't keep the
            // previous row's icon.
            binding.icon = null
            if (filterMode == "FILTER_TYPE" && filterKey != null) {
                val resId = ActivityLogUtil.getIconFilterResId(filterKey)
                if (resId != null) {
                    binding.icon = Res.getDrawable(resId)
                }
            }
            binding.clickListener = this
            // Applies the bindings now rather than on the next frame, so a reused row shows its
            // new values at once.
            binding.executePendingBindings()
        }
    }

    interface OnFilterClickListener {
        fun onFilterClick(filterMode: String, key: Int)
    }
}
