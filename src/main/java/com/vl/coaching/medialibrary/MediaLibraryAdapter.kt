/*
 * Shows Task items from a PagedList in a RecyclerView, with one data-bound row per item.
 * onCreateViewHolder builds each holder with the shared click listener, and onBindViewHolder hands
 * it the loaded Task. A click looks the Task up again by adapter position before forwarding it.
 * The caller's DiffUtil callback decides which items count as the same.
 */
package com.vl.coaching.medialibrary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.vl.coaching.R
import com.vl.coaching.databinding.MediaLibraryItemBinding
import com.vl.coaching.models.Task

class MediaLibraryAdapter(private val onLibraryClickListener: OnLibraryClickListener, diffUtilCallback: DiffUtil.ItemCallback<Task>): PagedListAdapter<Task, MediaLibraryAdapter.MediaViewHolder>(diffUtilCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself.
        val binding: MediaLibraryItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.media_library_item, parent, false)
        return MediaViewHolder(binding, onLibraryClickListener)
    }

    inner class MediaViewHolder(val binding: MediaLibraryItemBinding, val clickListener: OnLibraryClickListener): RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        override fun onClick(v: View) {
            clickListener.onLibraryClick(getItem(adapterPosition)!!)
        }

        fun bind(item: Task) {
            binding.apply {
                task = item
                clickListener = this@MediaViewHolder
                // Applies the bindings now so a recycled row shows its new task at once instead of
                // on the next frame.
                executePendingBindings()
            }
        }
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.bind(it)
        }
    }

    fun get(position: Int): Task? {
        return getItem(position)
    }
}
