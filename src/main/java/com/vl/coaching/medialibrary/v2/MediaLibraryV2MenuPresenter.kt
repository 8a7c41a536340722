/*
 * Turns a NavigationView into a filter panel. It clears the menu, replaces the first header with
 * an inflated filter layout that holds a category list and a phase switch, and reports choices
 * through onApplyChanges. Setup runs during construction, so updateData, setSelected and onResume
 * can use the lateinit fields straight away. Apply reports the adapter's current selection
 * together with the switch state. Clear all empties the selection first and then reports it.
 * onResume reapplies brand tints whenever the resource provider returns a color.
 */
package com.vl.coaching.medialibrary.v2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.vl.coaching.util.Res
import com.vl.coaching.App
import com.vl.coaching.R
import com.vl.coaching.medialibrary.v2.model.MediaCategoryModel

class MediaLibraryV2MenuPresenter constructor(
    val context: Context,
    val navigationView: NavigationView,
    val isPhaseChecked: Boolean,
    val onApplyChanges: (list: List<Int>, isPhase: Boolean) -> Unit
) {

    val TAG = "MediaLibraryV2MenuPresenter"
    private lateinit var filtersView: View
    private lateinit var filtersRecycleView: RecyclerView
    private lateinit var filtersAdapter: FiltersAdapter
    private lateinit var switchPhase: SwitchCompat

    init {
        initNavView()
    }

    private fun initNavView() {
        navigationView.menu?.clear()
        navigationView.setBackgroundColor(Res.getColor(R.color.white))
        // Removes the existing first header so that the filter layout replaces it instead of
        // stacking beneath it.
        navigationView.removeHeaderView(navigationView.getHeaderView(0))
        filtersView = navigationView.inflateHeaderView(R.layout.layout_media_lib_filters)
        filtersRecycleView = filtersView.findViewById(R.id.listFilters)
        // These click lambdas read filtersAdapter and switchPhase, which are assigned further
        // down. That is fine because clicks can only arrive after init has finished.
        filtersView.findViewById<View>(R.id.applyChangesBtn).setOnClickListener {
            onApplyChanges(filtersAdapter.getSelected(), switchPhase.isChecked)
        }
        filtersView.findViewById<View>(R.id.clearAll).setOnClickListener {
            filtersAdapter.clearSelection()
            onApplyChanges(filtersAdapter.getSelected(), switchPhase.isChecked)
        }
        switchPhase = filtersView.findViewById(R.id.switch_phase)
        switchPhase.isChecked = isPhaseChecked

        // setHasStableIds must be called before the adapter is attached to the RecyclerView, which
        // is why this comes before the adapter assignment.
        filtersAdapter = FiltersAdapter(context)
        filtersAdapter.setHasStableIds(true)
        filtersRecycleView.setHasFixedSize(true)
        filtersRecycleView.adapter = filtersAdapter
        filtersRecycleView.layoutManager = LinearLayoutManager(context)

    }

    fun updateData(folders: List<MediaCategoryModel>) {
        (filtersRecycleView.adapter as FiltersAdapter).setData(folders)
    }

    fun setSelected(selectedCategories: List<Int>) {
        filtersAdapter.setSelected(selectedCategories)
    }

    fun onResume() {
        filtersAdapter.updateResource()
        // If no brand color is found (null), the views keep their current colors and only the
        // adapter is refreshed.
        val colorPrimaryBackground =
            App.get().resourceProvider().colorByKey("HomePage", "PrimaryBrandColor")
        if (colorPrimaryBackground != null) {
            filtersView.findViewById<TextView>(R.id.switchText).setTextColor(colorPrimaryBackground)
            filtersView.findViewById<View>(R.id.applyChangesBtn)
                .setBackgroundTintList(ColorStateList.valueOf(colorPrimaryBackground))
            // A ColorStateList uses the first matching state set. Checked switches match the first
            // entry and get the brand color. An empty set matches every other state, so unchecked
            // switches get the fixed color.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            )
            val thumbColors = intArrayOf(colorPrimaryBackground, Color.parseColor("#FFC5D0DE"))
            val list = ColorStateList(colorStates, thumbColors)
            // One list tints both thumb and track, so the two always change color together.
            switchPhase.thumbTintList = list
            switchPhase.trackTintList = list
        }
    }

}
