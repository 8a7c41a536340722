/*
 * Shows media search results in a horizontally scrolling list that a button toggles into a
 * two-column grid and back. onCreateView inflates the binding and gets the view model, and
 * initViews must run after it because every view getter reads through binding. Network state from
 * the view model is forwarded to the adapter. The expand and collapse buttons are hidden when the
 * query is cleared and shown again once a list update reports more than two items.
 */
package com.vl.coaching.medialibrary.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.net.NetworkState
import com.vl.coaching.R
import com.vl.coaching.databinding.FragmentMediaCategorySearchBinding
import com.vl.coaching.medialibrary.MediaSearchFragment
import com.vl.coaching.medialibrary.MediaViewModel
import com.vl.coaching.medialibrary.TaskDiffUtilCallback
import com.vl.coaching.medialibrary.v2.MediaCategoryItemsAdapter
import com.vl.coaching.models.Task
import timber.log.Timber

class MediaCategorySearchFragment: MediaSearchFragment(), View.OnClickListener {

    private enum class CATEGORY_MODE {HORIZONTAL, GRID}

    private lateinit var binding: FragmentMediaCategorySearchBinding
    /**
     * Starts as HORIZONTAL to match the linear layout manager that initViews installs.
     */
    private var mode: CATEGORY_MODE = CATEGORY_MODE.HORIZONTAL
    /**
     * Each access does a fresh findViewById on the bound root, so these work only after binding is
     * set.
     */
    private val category_title get() = binding.root.findViewById<TextView>(R.id.category_title)
    private val listItems get() = binding.root.findViewById<RecyclerView>(R.id.listItems)
    private val expand get() = binding.root.findViewById<View>(R.id.expand)
    private val collapseAll get() = binding.root.findViewById<View>(R.id.collapseAll)


    /**
     * Throws if the adapter has no item at position, since the result is forced non-null.
     */
    override fun getItem(position: Int): Task = (adapter as MediaCategoryItemsAdapter).get(position)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_media_category_search, container, false)
        // Lets LiveData bound in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this
        viewModel = getViewModel(MediaViewModel::class.java)
        binding.viewModel = viewModel

        return binding.root
    }

    override fun initViews() {
        category_title.text = getString(R.string.media_library_search_results)
        adapter = MediaCategoryItemsAdapter(TaskDiffUtilCallback(),null, this)
        listItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        listItems.adapter = adapter
        expand.setOnClickListener(this)
        collapseAll.setOnClickListener(this)

        viewModel?.networkState?.observe(this, Observer { networkState: NetworkState? ->
            (adapter as MediaCategoryItemsAdapter).setNetworkState(networkState)
        })

        // isEmpty changes are only logged; visibility is driven by onListUpdated instead.
        viewModel?.isEmpty?.observe(this, Observer {
            Timber.tag("MediaCategorySearchFragment").d("viewModel?.isEmpty new value $it")
        })
    }

    /**
     * Both expand and collapseAll route here and v is not checked, so either button flips the
     * mode: HORIZONTAL becomes a 2-column grid, GRID becomes horizontal again.
     */
    override fun onClick(v: View?) {
        listItems.layoutManager = when(mode) {
            CATEGORY_MODE.HORIZONTAL -> {
                mode = CATEGORY_MODE.GRID
                GridLayoutManager(context, 2)
            }
            CATEGORY_MODE.GRID -> {
                mode = CATEGORY_MODE.HORIZONTAL
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        super.onQueryTextChange(newText)
        // Non-empty text leaves visibility as it was. INVISIBLE keeps the buttons' layout space.
        if (newText == null || newText.isEmpty()) {
            expand.visibility = View.INVISIBLE
            collapseAll.visibility = View.INVISIBLE
        }
        return false
    }

    override fun onListUpdated(count: Int) {
        Timber.tag("MediaCategorySearchFragment").d("onListUpdated $count")
        // With count 3 the buttons appear; with 2 or fewer nothing changes, so already visible
        // buttons stay visible.
        if (count > 2) {
            expand.visibility = View.VISIBLE
            collapseAll.visibility = View.VISIBLE
        }
    }

    override fun pageNameForAnalytics(): String {
        return "Search"
    }
}
