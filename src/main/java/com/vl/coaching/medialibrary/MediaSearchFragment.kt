/*
 * Search screen for the media library. Submitting a query has the view model build a search
 * source, then takes its new PagedList, moves the insertion callback onto it and submits it to the
 * adapter. Clearing the text empties the adapter. Insertions are relayed as counts to
 * onListUpdated, a hook subclasses may override.
 */
package com.vl.coaching.medialibrary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import com.ellator.core.utils.Fragments
import com.vl.coaching.R
import com.vl.coaching.databinding.FragmentMediaSearchBinding
import com.vl.coaching.models.Task
import com.vl.coaching.util.Res
import com.vl.coaching.util.Utils

/**
 * Media display fragment
 */
open class MediaSearchFragment: MediaBaseFragment(), SearchView.OnQueryTextListener {

    /**
     * Kept in a field because the list holds its callback only weakly; a local would be collected
     * and updates would stop.
     */
    val pageCallback = PagedListCallbck()
    private var list: PagedList<Task>? = null

    inner class PagedListCallbck: PagedList.Callback() {

        override fun onChanged(position: Int, count: Int) {
        }

        override fun onInserted(position: Int, count: Int) {
            onListUpdated(count)
        }

        override fun onRemoved(position: Int, count: Int) {
        }
    }

    protected open fun onListUpdated(items: Int) {

    }

    override fun getItem(position: Int): Task {
        return (adapter as MediaLibraryAdapter).get(position)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding: FragmentMediaSearchBinding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_media_search, container, false)
        binding.lifecycleOwner = this
        // Needed so the framework calls onCreateOptionsMenu, where the search view is set up.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(MediaViewModel::class.java)
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 325 || requestCode == 555) {
            Fragments.popBackStack(fragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()

        setToolbar(view?.findViewById<Toolbar>(R.id.toolbar), "", true)
    }

    override fun onDestroy() {
        Utils.hideKeyboard(activity)
        super.onDestroy()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel?.setSearchSource(query)
        // The old list is detached first so its late insertions do not reach onListUpdated after
        // the new search starts.
        list?.removeWeakCallback(pageCallback)
        list = viewModel?.getPagedList()
        // With an empty snapshot, items the new list already holds are reported as one insertion,
        // so onListUpdated also sees the first page.
        list?.addWeakCallback(emptyList(),pageCallback)
        adapter!!.submitList(list)
        // Returning false lets the SearchView run its default submit handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        if(newText == null || newText.isEmpty()) {
            adapter!!.submitList(null)
            list?.removeWeakCallback(pageCallback)
        }
        // Runs on every edit, so any empty-result state is cleared as soon as the text changes.
        viewModel?.isEmpty?.value = false

        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.search_item)
        val searchView = item?.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        // The search field starts expanded and focused instead of as an icon.
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = Res.getString(R.string.media_library_search)
        searchView.requestFocus()
    }
}
