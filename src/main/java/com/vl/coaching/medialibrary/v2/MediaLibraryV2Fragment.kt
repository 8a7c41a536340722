package com.vl.coaching.medialibrary.v2

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.utils.Fragments
import com.vl.coaching.R
import com.vl.coaching.medialibrary.MediaFragment
import com.vl.coaching.medialibrary.MediaViewModel
import com.vl.coaching.medialibrary.OnLibraryClickListener
import com.vl.coaching.medialibrary.PAGE_SIZE
import com.vl.coaching.medialibrary.v2.fragment.MediaCategorySearchFragment
import com.vl.coaching.medialibrary.v2.model.MediaCategoryModel
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel
import com.vl.coaching.models.Task
import com.vl.coaching.ui.activity.ExoPlayerActivity
import com.vl.coaching.ui.activity.ViewWebContentActivity
import com.vl.coaching.util.Util
import com.vl.coaching.util.Utils
import com.vl.coaching.util.openTaskDeeplink
import io.reactivex.disposables.CompositeDisposable

/**
 * The library tab. It lists the media categories, each as a row of its items that pages in more
 * items and can be expanded into a grid; or, with the phase switch of the filter drawer on, the
 * plan phases with their content. The drawer (the home drawer, turned into a filter list while
 * this tab is shown) picks categories: in category mode they narrow the rows shown, in phase mode
 * they are sent with the phases request. The filter item opens the drawer, the search item the
 * category search screen.
 */
class MediaLibraryV2Fragment : MediaFragment(), OnLibraryClickListener {

    private lateinit var categoryAdapter: MediaCategoryAdapter
    private var menuPresenter: MediaLibraryV2MenuPresenter? = null

    /** Used for the item clicks: the video URL lookup and the viewed-content report. */
    private val mediaViewModel: MediaViewModel by lazy {
        ViewModelProviders.of(this).get(MediaViewModel::class.java)
    }

    private var categories: List<MediaCategoryModel> = emptyList()
    private var selectedCategories: List<Int> = emptyList()
    private var isPhase = false
    private val disposables = CompositeDisposable()

    override fun initViews() {
        super.initViews()
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        categoryAdapter = MediaCategoryAdapter(this, this)
        recyclerView.adapter = categoryAdapter
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // A tab: the bottom bar stays, which also leaves the drawer unlocked for the filters.
        bottomNavigationBar?.setBottomNavigationBarVisibility(true)
        initFilterDrawer()
    }

    override fun onStop() {
        super.onStop()
        // Gives the drawer its menu back for the other screens.
        menuPresenter = null
        bottomNavigationBar?.invalidateNavDrawer()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun initFilterDrawer() {
        val navigationView = bottomNavigationBar?.navigationView ?: return
        menuPresenter = MediaLibraryV2MenuPresenter(requireContext(), navigationView, isPhase) { list, phase ->
            applyFilters(list, phase)
        }.apply {
            updateData(categories)
            setSelected(selectedCategories)
            onResume()
        }
    }

    private fun applyFilters(selected: List<Int>, phase: Boolean) {
        bottomNavigationBar?.closeDrawer()
        val modeChanged = phase != isPhase
        selectedCategories = selected
        isPhase = phase
        if (isPhase || modeChanged) {
            loadData()
        } else {
            filterCategories()
        }
    }

    /**
     * Categories are always loaded, as they fill the filter list; in phase mode the rows come
     * from the phases request instead.
     */
    private fun loadData() {
        val foldersViewModel = viewModel ?: return
        foldersViewModel.isLoading.value = true
        if (isPhase) {
            disposables.add(foldersViewModel.phasesOverview(PAGE_SIZE, *selectedCategories.toIntArray())
                .subscribe({ phases -> showRows(phases) }, { onLoadError() }))
        } else {
            disposables.add(foldersViewModel.mediaCategrois(PAGE_SIZE)
                .subscribe({ list ->
                    categories = list
                    menuPresenter?.updateData(list)
                    showRows(list)
                    filterCategories()
                }, { onLoadError() }))
        }
    }

    private fun showRows(rows: List<MediaLibraryBaseCategoryModel>?) {
        viewModel?.isLoading?.value = false
        viewModel?.isEmpty?.value = rows.isNullOrEmpty()
        categoryAdapter.setData(rows ?: emptyList())
    }

    private fun filterCategories() {
        categoryAdapter.filter.filter(selectedCategories.joinToString(", "))
    }

    private fun onLoadError() {
        viewModel?.isLoading?.value = false
        categoryAdapter.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_item) {
            Fragments.replace(parentFragmentManager, R.id.fragment, MediaCategorySearchFragment(), null, true)
            Utils.showKeyboard(getActivity())
            return true
        }
        if (item.itemId == R.id.filter_item) {
            bottomNavigationBar?.openNavDrawer()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLibraryClick(task: Task) {
        mediaViewModel.selectedTask = task
        // 9: video content, played in the ExoPlayer screen
        if (task.PlanPhaseTaskLUT == 9) {
            disposables.add(mediaViewModel.requestVideoUrl(task.Link).subscribe(
                { openExoPlayer(it) },
                {
                    Util.showAlert(getActivity(), null, getString(R.string.video_content_removed), false)
                }
            ))
        } else if (task.PlanPhaseTaskLUT > 7) {
            if (!openTaskDeeplink(task, getActivity())) {
                ViewWebContentActivity.launch(this, task, true)
            }
        }
    }

    private fun openExoPlayer(videoUrl: String) {
        val url = videoUrl.replace("\"", "").trim { it <= ' ' }
        val intent = Intent(context, ExoPlayerActivity::class.java)
        intent.putExtra("videoUrl", url)
        startActivityForResult(intent, REQUEST_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Watched videos and read content count as viewed only when their screen reports OK.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_VIDEO || requestCode == REQUEST_WEB_CONTENT)) {
            mediaViewModel.sendViewedContent()
        }
    }

    override fun pageNameForAnalytics(): String {
        return "Library"
    }

    companion object {
        /** The request codes MediaBaseFragment uses for the same screens. */
        private const val REQUEST_VIDEO = 555
        private const val REQUEST_WEB_CONTENT = 325
    }
}
