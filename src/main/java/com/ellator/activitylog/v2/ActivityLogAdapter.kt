/*
 * Shows a paged list of activity logs in a RecyclerView, drawing the last position as a footer and
 * missing or hidden entries as blank rows. getItemViewType picks a row kind for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in only log rows.
 * Long-pressing a log row passes that log to the supplied listener.
 */
package com.ellator.activitylog.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ellator.activitylog.R
import com.ellator.activitylog.databinding.FooterBinding
import com.ellator.activitylog.databinding.ItemLogBinding
import com.ellator.activitylog.v2.model.ActivityLog

open class ActivityLogAdapter(
    private val listener: OnLogClickListener,
    diffUtilCallback: DiffUtil.ItemCallback<ActivityLog>
) : PagedListAdapter<ActivityLog, RecyclerView.ViewHolder>(diffUtilCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            // Image and plain rows share the item_log layout, so their different type numbers do
            // not change how they are inflated.
            TYPE_IMAGE, TYPE_ITEM -> {
                return ActivityLogHolder(
                    DataBindingUtil.inflate(inflater,
                        R.layout.item_log, parent, false)
                )
            }
            TYPE_FOOTER -> {
                return FooterHolder(
                    DataBindingUtil.inflate(inflater,
                        R.layout.footer, parent, false)
                )
            }
            else -> {
                return EmptyHolder(
                    inflater.inflate(R.layout.item_log_empty,
                        parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer and empty holders carry no data, so they are left unbound.
        if (holder is ActivityLogHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check comes first, so the last position is always a footer even if it holds a
            // log. For example, with itemCount 10, position 9 is a footer.
            position == itemCount - 1 -> TYPE_FOOTER
            // A null item, such as a paging placeholder that has not loaded yet, gets the empty
            // layout.
            getItem(position) == null -> TYPE_EMPTY
            getItem(position)?.logData?.NeedToShow == false -> TYPE_EMPTY
            getItem(position)?.logData?.AttachmentUrl.isNullOrEmpty() -> TYPE_ITEM
            else -> TYPE_IMAGE
        }
    }

    open inner class ActivityLogHolder(protected val binding: ItemLogBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnLongClickListener {
        fun bind (log: ActivityLog?) {
            log?.let {
                binding.log = it
                // The holder itself handles long clicks on the bound layout.
                binding.longClickListener = this

                binding.executePendingBindings()
            }
        }

        override fun onLongClick(v: View?): Boolean {
            // Fire the listener callback
            listener.onLogLongClick(getItem(adapterPosition)!!)
            // Returning false marks the long click as not consumed.
            return false
        }
    }

    inner class FooterHolder(val binding: FooterBinding): RecyclerView.ViewHolder(binding.root)

    inner class EmptyHolder(val view: View): RecyclerView.ViewHolder(view)

    interface OnLogClickListener {
        fun onLogLongClick(log: ActivityLog)
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_IMAGE = 2
        private const val TYPE_EMPTY = 3
        private const val TYPE_FOOTER = 4
    }
}
