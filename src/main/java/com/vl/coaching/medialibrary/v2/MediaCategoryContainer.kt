/*
 * Ties one media-library category row to a view model and a paged adapter, and lets the row switch
 * between a horizontal strip and a two-column grid. onCreateView must run before initAdapter,
 * because it assigns the lateinit view model that initAdapter reads. onCreateView passes the
 * category, or a phase with the filters, to the view model. initAdapter then builds the adapter,
 * picks the starting layout and observes the network state and the task list.
 */
package com.vl.coaching.medialibrary.v2

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.net.NetworkState
import com.vl.coaching.databinding.MediaCategoryHorizontalListItemBinding
import com.vl.coaching.medialibrary.OnLibraryClickListener
import com.vl.coaching.medialibrary.TaskDiffUtilCallback
import com.vl.coaching.medialibrary.v2.model.MediaCategoryModel
import com.vl.coaching.medialibrary.v2.model.MediaLibPhaseModel
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel
import com.vl.coaching.medialibrary.v2.viewmodel.MediaV2ViewModel
import io.reactivex.disposables.Disposable
import timber.log.Timber

class MediaCategoryContainer(
  val category: MediaLibraryBaseCategoryModel,
  val fragment: MediaLibraryV2Fragment,
  val binding: MediaCategoryHorizontalListItemBinding,
  val singleCategory: Boolean = false,
  val clickCallback:
  OnLibraryClickListener,
  vararg val filters: Int
) : View.OnClickListener {
  val TAG = "MediaCategoryContainer"
  private lateinit var viewModel: MediaV2ViewModel
  /**
   * Matches the layout that initAdapter installs, so the first click always switches to the other
   * layout.
   */
  private var mode: CATEGORY_MODE =
    if (singleCategory) CATEGORY_MODE.GRID else CATEGORY_MODE.HORIZONTAL
  init {
    Timber.tag(TAG)
      .d("""MediaCategoryContainer id =  ${category.id}""")
  }
  private var disposable: Disposable? = null
  /**
   * Both expand and collapseAll route here, so either view toggles the layout rather than setting
   * a fixed one: a horizontal strip becomes a two-column grid, and the next click restores the
   * strip.
   */
  override fun onClick(v: View?) {
    val layoutManager = when (mode) {
      CATEGORY_MODE.HORIZONTAL -> {
        mode = CATEGORY_MODE.GRID
        GridLayoutManager(fragment.context, 2)
      }
      CATEGORY_MODE.GRID -> {
        mode = CATEGORY_MODE.HORIZONTAL
        LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
      }
    }

    binding.listItems.layoutManager = layoutManager
  }

  fun onCreateView() {
   viewModel               = getViewModel(fragment, category)
    if(category is MediaCategoryModel){
      viewModel.setCategory(category)
    }
    else
 viewModel.setPhaseSource(category as MediaLibPhaseModel, *filters)
  }

  fun initAdapter() {
    binding.expand.setOnClickListener(this)
    binding.collapseAll.setOnClickListener(this)
    var prependState : NetworkState ? = null
    // With fewer than 10 items, for example 7, the adapter gets LOADED as its initial state, so it
    // never shows a trailing status row.
    if(category.items.size < 10) prependState = NetworkState.LOADED
    val adapter =
      MediaCategoryItemsAdapter(
        TaskDiffUtilCallback(),
        prependState,
        clickCallback
      )

    binding.listItems.layoutManager = if (singleCategory){
      GridLayoutManager(fragment.context, 2)
    }else{
      LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
    }

binding.listItems.adapter = adapter
    // Observers are tied to the view lifecycle, so they stop when the fragment's view is
    // destroyed. A rebound row first drops the observers of its previous bind, which would
    // otherwise keep the old adapter alive and updated.
    (binding.listItems.tag as? List<*>)?.forEach { (it as LiveData<*>).removeObservers(fragment.viewLifecycleOwner) }
    // Keeps the LiveData observed by this bind so the next bind of this view can remove exactly
    // these observers; listOfNotNull drops any null source.
    binding.listItems.tag = listOfNotNull(viewModel.networkState, viewModel.taskLiveData)
    viewModel.networkState?.observe(fragment.viewLifecycleOwner,
      { adapter.setNetworkState(it) })
    viewModel.taskLiveData?.observe(fragment.viewLifecycleOwner, { adapter.submitList(it) })
  }

  private fun getViewModel(
    fragment: MediaLibraryV2Fragment,
    category: MediaLibraryBaseCategoryModel
  ): MediaV2ViewModel {
    // ViewModelProviders scopes the instance to the fragment, so every container of the same
    // fragment gets the same MediaV2ViewModel, whatever category is passed.
    return ViewModelProviders.of(fragment).get(MediaV2ViewModel::class.java)

  }

  private enum class CATEGORY_MODE {
    HORIZONTAL,
    GRID
  }

}
