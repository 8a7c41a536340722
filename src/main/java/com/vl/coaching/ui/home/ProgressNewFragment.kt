/*
 * Shows one tracker graph at a time, with a toolbar whose add item opens a tracker picker and a
 * dialog for switching graphs. The fragment shares GraphsNewViewModel and GoogleFitViewModel with
 * its activity. When a new graph list arrives, handleGraphList chooses the selected model. The
 * selectedGraphUiModel observer then either rebinds the existing graph view or builds a new one.
 * If Google Fit is already connected, a sync starts and the list is requested again two seconds
 * later; that pending refresh is removed in onDestroyView.
 */
package com.vl.coaching.ui.home

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.vl.coaching.R
import com.vl.coaching.app.analytic.screens.MyActivitiesAnalytics
import com.vl.coaching.googlefit.GoogleFitViewModel
import com.vl.coaching.interfaces.GraphListener
import com.vl.coaching.models.logs.GraphGroupType
import com.vl.coaching.observable.AddLogObservable
import com.vl.coaching.tracker.charts.ChartUtils
import com.vl.coaching.ui.dialog.SimpleListHeadersDialog
import com.vl.coaching.ui.dialog.TrackersDialog
import com.vl.coaching.ui.fragment.BaseFragment
import com.vl.coaching.ui.uimodel.GraphListUiModel
import com.vl.coaching.ui.uimodel.GraphUiModel
import com.vl.coaching.ui.view.graph.TrackerGraphView
import com.vl.coaching.ui.viewmodel.GraphsNewViewModel
import com.vl.coaching.util.UI

class ProgressNewFragment : BaseFragment() {

    /**
     * Item id used both when the menu item is added and when a tap is matched in
     * onOptionsItemSelected.
     */
    private val MENU_ITEM_ADD = 111

    /**
     * Null until the first displayGraphView; the tracker type of the model it is bound to decides
     * whether a new selection rebinds it or replaces it.
     */
    private var graphView: TrackerGraphView? = null

    private lateinit var graphContainer: LinearLayout
    private lateinit var graphsDialog: SimpleListHeadersDialog
    private lateinit var toolbar: Toolbar
    private lateinit var googleFitViewModel : GoogleFitViewModel

    private lateinit var viewModel: GraphsNewViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_progress_new, container, false)
        graphContainer = view.findViewById(R.id.graph_container)
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar)

        initGraphsDialog()
        return view
    }

    /**
     * The listener reads viewModel only at tap time, so it can be built here, before
     * onActivityCreated assigns viewModel. The position indexes dialogUiModels, the same list
     * titleArrowClicked passes to showList. Setting selectedGraphUiModel reaches
     * handleSelectedGraphChange through its observer.
     */
    private fun initGraphsDialog() {
        graphsDialog = SimpleListHeadersDialog(requireContext(),
        object : SimpleListHeadersDialog.ItemListener {
            override fun itemSelected(position: Int) {
                viewModel.selectedGraphUiModel.value =
                        viewModel.dialogUiModels.value?.get(position)?.data
                graphsDialog.dismiss()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Activity scope means the selection and lists are shared within the activity and outlive
        // this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(GraphsNewViewModel::class.java)

        viewModel.requestGraphUiModelList(true)
        observeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setToolbar(toolbar, getString(R.string.progress_screen_title),
                false, DisplayStyleUtils.getDefaultScreenBackground())

        view.findViewById<LinearLayout>(R.id.rootLayout)
                .setBackgroundColor(DisplayStyleUtils.getDefaultScreenBackground())

        //Refresh graph data only if already connected to google fit
        googleFitViewModel = ViewModelProviders.of(requireActivity()).get(GoogleFitViewModel::class.java)
        // Only an exact true counts; a null value is treated as not connected.
        if (googleFitViewModel.isGoogleFitConnected().value == true) {
            googleFitViewModel.syncDataGoogleFit()
            handler.postDelayed(googleFitRefreshRunnable, 2000)
        }
    }

    override fun onDestroyView() {
        // Drops the pending delayed refresh so it cannot fire after the view is gone.
        handler.removeCallbacks(googleFitRefreshRunnable)
        super.onDestroyView()
    }

    private fun observeData() {
        // Every observer is bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.graphListUiModel.observe(viewLifecycleOwner, Observer { handleGraphList(it) })

        viewModel.selectedGraphUiModel.observe(viewLifecycleOwner,
                Observer { handleSelectedGraphChange(it) })

        AddLogObservable.getInstance().trackerTypeLiveData.observe(
                viewLifecycleOwner,
                Observer { trackerType ->
                    viewModel.selectedGraphUiModel.value?.let { graphLogsChanged(it, trackerType) }
                }
        )
    }

    /**
     * Rebinds in place only when both tracker types are equal and non-null. For example, shown
     * type 3 and new type 3 rebinds; new type 5, or no graphView yet, goes to displayGraphView.
     */
    private fun handleSelectedGraphChange(graphUiModel: GraphUiModel?) {
        //Rebuild graph only if type has changed
        if (graphView?.graphWithSeedsUiModel?.graphUiModel?.graphModel?.trackerServerModel?.trackerType
                        ?.let { it == graphUiModel?.graphModel?.trackerServerModel?.trackerType } == true) {

            graphView?.bindViews(graphUiModel, viewModel.seedsUiModel.value,
                    GraphActionListener())
            (graphView?.parent as? ViewGroup)?.removeAllViews()

            if (graphContainer.childCount == 0 ) graphContainer.addView(graphView)
        } else {
            displayGraphView(graphUiModel)
        }
    }

    /**
     * A log for the selected tracker marks it for update and rebinds it now. A log for any other
     * type only flags that tracker's model, leaving the screen unchanged.
     */
    private fun graphLogsChanged(selectedGraph: GraphUiModel, trackerType: Int?) {
        if (selectedGraph.graphModel?.trackerServerModel?.trackerType == trackerType) {
            selectedGraph.isRequestUpdate = true
            graphView?.bindViews(selectedGraph, viewModel.seedsUiModel.value,
                    GraphActionListener()
            )
        } else {
            viewModel.getPositionForTracker(trackerType!!)?.isRequestUpdate = true
        }
    }

    private fun handleGraphList(graphListUiModel: GraphListUiModel?) {
        graphListUiModel?.let {
            // Seeds are published before the selection changes, so the bind triggered by it sees
            // the new seeds.
            viewModel.seedsUiModel.value = it.seedsGraph

            it.graphList?.let {list ->
                if (list.isNotEmpty()) {
                    // Keeps the same tracker type if the new list has it, otherwise falls back to
                    // the first entry. Current type 4 with list types [2,4] picks the new type-4
                    // entry; with [2,7] it picks type 2. An empty list leaves the selection
                    // unchanged.
                    viewModel.selectedGraphUiModel.value = viewModel
                            .selectedGraphUiModel.value?.let { currentSelected ->

                        val current = currentSelected.graphModel?.trackerServerModel?.trackerType

                        list.firstOrNull { it.graphModel?.trackerServerModel?.trackerType == current }

                    } ?: graphListUiModel.graphList?.get(0)
                }
            }
        }
    }

    private fun displayGraphView(uiModel: GraphUiModel?) {
        // Cleared first, so a null model leaves the container empty.
        graphContainer.removeAllViews()
        uiModel?.let {
            val viewType = it.graphModel.trackerServerModel.trackerType
            val groupType =
             it.graphModel.trackerServerModel.displayDetails?.groupType
            graphView = getTrackerGraph(viewType, groupType)
            graphView?.let {
                graphContainer.addView(it)
                // Binding is queued to run after addView, not immediately.
                it.post{
                    it.bindViews(uiModel, viewModel.seedsUiModel.value,
                            GraphActionListener()
                    )
                }
            }
        }
    }

    private fun getTrackerGraph(viewType: Int, groupType: GraphGroupType?): TrackerGraphView {
        // ChartUtils chooses the view for this group and tracker type. It is given full width,
        // content height and a 13 dp margin on all four sides.
        val graphView = ChartUtils.getGraphView(groupType, viewType, context)
        val params = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin: Int = UI.dpToPx(13)
        params.setMargins(margin, margin, margin, margin)
        graphView.setLayoutParams(params)
        return graphView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItemAdd = menu.add(
                Menu.NONE, MENU_ITEM_ADD, Menu.NONE, R.string.progress_selector_add_log)
        menuItemAdd?.setIcon(R.drawable.ic_plus_menu)
        menuItemAdd?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Called after the item is added so its icon is recoloured too.
        updateMenuItemsColors(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_ITEM_ADD) {
            // Returning true marks the tap as handled; other ids go to the base class.
            TrackersDialog().show(childFragmentManager, "TrackersDialog")
            MyActivitiesAnalytics.trackAddButtonTapped()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private val handler = Handler()
    private val googleFitRefreshRunnable = Runnable {
        viewModel.requestGraphUiModelList(true)
    }

    /**
     * Inner so it can reach viewModel and graphsDialog; a new instance is passed on every bind.
     */
    inner class GraphActionListener : GraphListener {
        override fun titleArrowClicked() {
            // A null or empty dialog list means the arrow does nothing.
            viewModel.dialogUiModels.value?.let {
                if (it.isNotEmpty())
                    graphsDialog.showList(it)
            }
        }

    }
}
