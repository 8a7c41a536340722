/*
 * Shows the media library folder screen. It inflates a data-bound layout tied to a
 * MediaFoldersViewModel, sets the toolbar title and a search menu, and hides the host's bottom bar
 * while resumed. The search item swaps the fragment container to MediaSearchFragment and opens the
 * keyboard. initViews only sizes and lays out the RecyclerView, with no adapter set here, and
 * subclasses may override it.
 */
package com.vl.coaching.medialibrary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.utils.Fragments
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.vl.coaching.R
import com.vl.coaching.databinding.FragmentMediaFoldersBinding
import com.vl.coaching.ui.TopBarHost
import com.vl.coaching.ui.fragment.BaseFragment
import com.vl.coaching.util.Utils

open class MediaFragment : BaseFragment(), View.OnClickListener {

    protected var viewModel: MediaFoldersViewModel? = null
    protected var bottomNavigationBar: TopBarHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a TopBarHost fails at attach with IllegalStateException; a null
        // activity leaves the field null.
        bottomNavigationBar = try {
            getActivity() as TopBarHost?
        } catch (e: ClassCastException) {
            throw IllegalStateException(
                    "Hosting activity must implement BottomNavigationBarController",
                    e
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentMediaFoldersBinding>(
                inflater,
                R.layout.fragment_media_folders,
                container,
                false
        )
        // Without a lifecycle owner the binding would not observe the view model's LiveData
        // fields.
        binding.lifecycleOwner = this
        setHasOptionsMenu(true)

        // Scoped to the activity, so fragments of the same activity share one instance and its
        // loaded list; the !! throws if the fragment has no activity.
        viewModel = ViewModelProviders.of(getActivity()!!)
                .get(MediaFoldersViewModel::class.java)
        binding.viewModel = viewModel
        binding.clickListener = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(DisplayStyleUtils.getDefaultChatScreenBackground())

        initViews()
    }

    override fun onResume() {
        super.onResume()
        bottomNavigationBar?.setBottomNavigationBarVisibility(false)
        // Runs on every resume, after the view exists, so the toolbar is found and set again
        // whenever the fragment comes back into view.
        setToolbar(
                view?.findViewById<Toolbar>(R.id.toolbar),
                getString(R.string.media_library_screen_title),
                false
        )
    }

    /**
     * Bound as the layout's clickListener; clicks have no effect in this class.
     */
    override fun onClick(v: View?) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_media_folders, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_item -> {
                Fragments.replace(fragmentManager, R.id.fragment, MediaSearchFragment(), null, true)
                Utils.showKeyboard(getActivity())
            }
        }
        // The search item also falls through to super, so its return value comes from super rather
        // than true.
        return super.onOptionsItemSelected(item)
    }

    protected open fun initViews() {
        // The layout must contain R.id.recyclerView, or the cast to a non-null RecyclerView
        // throws.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }
}
