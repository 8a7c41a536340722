/*
 * Shows a paged list of tasks in a RecyclerView and can add one status row after the last task
 * while loading is not finished. The layout resource ids double as view types: getItemViewType
 * picks one, onCreateViewHolder inflates the matching holder and onBindViewHolder binds either a
 * task or the current network state. hasExtraRow decides whether the status row exists, and
 * getItemCount, getItemViewType and setNetworkState all read it, so counts and notifications
 * agree.
 */
package com.vl.coaching.medialibrary.v2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.net.NetworkState
import com.vl.coaching.App
import com.vl.coaching.R
import com.vl.coaching.databinding.LayoutMediaLibraryItemV2Binding
import com.vl.coaching.medialibrary.OnLibraryClickListener
import com.vl.coaching.models.Task
import com.vl.coaching.remote.resources.applyBackgroundRes
import timber.log.Timber

/**
 * An Adapter for the list of [Task] items that can display a network state item
 * as the last item in the list
 */
class MediaCategoryItemsAdapter (
    diffUtilCallback: DiffUtil.ItemCallback<Task>,
    val initialNetworkState: NetworkState? = null,
    val clickCallback: OnLibraryClickListener
) : PagedListAdapter<Task, RecyclerView.ViewHolder>(
    diffUtilCallback
) {

  /**
   * May return null for a position whose page is not loaded yet, if the paged list uses
   * placeholders.
   */
  operator fun get(position: Int): Task? {
    return getItem(position)
  }

    /**
     * Read once when the adapter is built and applied to every bound banner; null leaves the
     * banner background unchanged.
     */
    private val thumbnailColor: Int? =
        App.get().resourceProvider().brandColor()
    private var networkState: NetworkState? = null
  init {
    Timber.tag("MediaCategoryItemsAdapter").d("""init $networkState""")
  }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_media_library_item_v2 -> {
                val view = DataBindingUtil.inflate<LayoutMediaLibraryItemV2Binding>(
                    LayoutInflater.from(parent.context),
                    R.layout.layout_media_library_item_v2,
                    parent,
                    false
                )
                MediaCategoryViewHolder(
                    view,
                    clickCallback
                )
            }
            R.layout.network_state_item -> NetworkStateItemViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.layout_media_library_item_v2 -> {
                (holder as MediaCategoryViewHolder).bind(getItem(position), thumbnailColor)
            }
            R.layout.network_state_item -> {
                (holder as NetworkStateItemViewHolder).bindTo(networkState)
            }
        }
    }

    /**
     * True only when no initial state was given and the current state is neither null nor LOADED,
     * so an initial state turns the row off for good.
     */
    private fun hasExtraRow() =
        if (initialNetworkState == null) networkState != null && networkState != NetworkState.LOADED else false

    override fun getItemViewType(position: Int): Int {
        // With 20 tasks and a pending state, itemCount is 21 and position 20 is the status row.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else {
            R.layout.layout_media_library_item_v2
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    /**
     * Sets the new network state.
     *
     * @param newNetworkState The new network state.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        // An adapter built with an initial state ignores every later update, so the row and its
        // notifications never change.
        if (initialNetworkState != null) return
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // The status row sits right after the last task, so its index equals the task
                // count; with 20 tasks it is removed or inserted at 20.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            // The row stays but shows a different state, so only that last position is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

  inner class MediaCategoryViewHolder(
      val binding: LayoutMediaLibraryItemV2Binding,
      val clickCallback: OnLibraryClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(task: Task?, thumbnailColor: Int?) {
            binding.setViewModel(task)
            // A task whose PlanPhaseTaskLUT equals 9 gets the layered overlay; any other task,
            // null included, gets the gradient.
            if(task?.PlanPhaseTaskLUT==9){
              binding.bannerOverlay.setBackgroundResource(R.drawable.bg_media_lib_v2_task_layer_list)
            }else{
              binding.bannerOverlay.setBackgroundResource(R.drawable.media_lib_item_gradient)
            }
            if (thumbnailColor != null){
                binding.banner.background.applyBackgroundRes(
                    thumbnailColor
                )
            }
            // Clicking a row bound to a null placeholder does nothing.
            binding.root.setOnClickListener { task?.let { clickCallback.onLibraryClick(it) } }
            // Applies the bound values now rather than on the next frame, so the row shows this
            // task before it is drawn.
            binding.executePendingBindings()
        }
    }
}
