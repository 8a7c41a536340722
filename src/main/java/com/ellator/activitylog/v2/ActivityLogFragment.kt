/*
 * Shows a patient's activity log as a paged list that can be filtered by year, month and type
 * using chips. onCreateView reads the patient id and binds the view model. onViewCreated then
 * builds the list, starts the first query, wires pull-to-refresh and the chips, and asks the view
 * model for the type filters. Picks made in FilterDialog come back through onFilterClick. It
 * writes year, month or type onto the view model and calls updateActivityLogs, which moves the
 * list's observer onto the view model's new logsLiveData.
 */
package com.ellator.activitylog.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.ellator.activitylog.R
import com.ellator.activitylog.databinding.FragmentLogBinding
import com.ellator.activitylog.v2.datasource.LogDiffUtilCallback
import com.ellator.activitylog.v2.model.ActivityLog
import com.ellator.core.utils.Dialogs
import com.ellator.core.utils.ui.HorizontalItemDivider

class ActivityLogFragment: Fragment(), View.OnClickListener, ActivityLogAdapter.OnLogClickListener,
        FilterAdapter.OnFilterClickListener {

    private lateinit var viewModel: ActivityLogViewModel

    private lateinit var adapter: ActivityLogAdapter

    private var patientId: String? = null

    private var filterDialog: FilterDialog? = null

    lateinit var binding: FragmentLogBinding

    /**
     * Read from the hosting activity's intent and handed to the type dialog so it can show the
     * preselected entry.
     */
    private var selectedTrackerFilter: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ActivityLogViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false)
        // Bundle.getInt gives 0 when the key is absent, so patientId is null only when there is no
        // arguments bundle at all.
        patientId = arguments?.getInt(PATIENT_ID)?.toString()
        binding.viewModel = viewModel
        binding.clickListener = this
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * This runs after onViewCreated, so the preset filter is applied and queried once the list and
     * adapter already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If extras exist but lack this key, getInt gives 0, and onFilterClick then clears the
        // type filter. A value of 10 is passed on as 5; any other value passes through unchanged.
        selectedTrackerFilter = activity?.intent?.extras?.getInt("SELECTED_FILTER")
        selectedTrackerFilter?.let {
            onFilterClick("FILTER_TYPE", if(it== 10) 5 else it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        updateActivityLogs()
        // The spinner is hidden straight away rather than when updateData finishes.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setOnRefreshListener {
            viewModel.updateData()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = false
        }
        viewModel.getAvailableFilters(patientId)
        viewModel.availableFilters.observe(viewLifecycleOwner, Observer {
            // A non-empty filter collection enables the type chip and publishes the entry stored
            // under the current filterType. A null filterType or a missing key posts nothing.
            if (it != null && it.size > 0) {
                requireView().findViewById<Chip>(R.id.chip_type).isEnabled = true
                val currentType = it[viewModel.filterType]
                if (currentType != null) {
                    viewModel.currentFilterType.postValue(currentType)
                }
            }
        })
        // Close icons go through onClick too, so tapping one opens the chip's dialog instead of
        // clearing it.
        requireView().findViewById<Chip>(R.id.chip_year).setOnCloseIconClickListener { onClick(it) }
        requireView().findViewById<Chip>(R.id.chip_month).setOnCloseIconClickListener { onClick(it) }
        requireView().findViewById<Chip>(R.id.chip_type).setOnCloseIconClickListener { onClick(it) }
    }

    override fun onResume() {
        super.onResume()
        updateActivityLogs()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.chip_year -> {
                selectFilter("FILTER_YEAR")
            }
            R.id.chip_month -> {
                selectFilter("FILTER_MONTH")
            }
            R.id.chip_type -> {
                selectFilterType()
            }
            R.id.select_clear -> {
                viewModel.clearAllFilters()
                updateActivityLogs()
            }
        }
    }

    private fun selectFilter(filter: String) {
        // Keeps at most one dialog on screen. A new one is made only when none exists or the last
        // one has been removed.
        if (filterDialog == null || (filterDialog != null && !filterDialog!!.isAdded)) {
            filterDialog = FilterDialog().create(filter)
            filterDialog?.setFilterListener(this)
            filterDialog?.show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun selectFilterType() {
        if(filterDialog == null || (filterDialog != null && !filterDialog!!.isAdded)) {
            // Until the view model has loaded the filters this value is null, and tapping the type
            // chip does nothing.
            var availableFilters = viewModel.availableFilters.value
            availableFilters?.let {
                filterDialog = FilterDialog().create("FILTER_TYPE", it, selectedTrackerFilter)
                filterDialog?.setFilterListener(this)
                filterDialog?.show(requireActivity().supportFragmentManager, null)
            }
        }
    }

    override fun onLogLongClick(log: ActivityLog) {
        // Only logs with a non-empty DeleteUrl can be long-pressed for deletion, and deleteLog
        // runs only after the user confirms.
        if (log.logData.DeleteUrl != null && log.logData.DeleteUrl!!.isNotEmpty()) {
            Dialogs.confirmDelete(getActivity() as Context, getString(R.string.confirm_delete_log)) { _, _ ->
                viewModel.deleteLog(log)
            }
        }
    }

    /**
     * Key 0 clears that filter. Month keys are stored one lower, so a key of 3 sets month to 2.
     * Every choice closes the dialog and runs a new query.
     */
    override fun onFilterClick(filterMode: String, key: Int) {
        when(filterMode) {
            "FILTER_TYPE" -> {
                if(key == 0) viewModel.filterType = null else viewModel.filterType = key
            }
            "FILTER_YEAR" -> {
                if(key == 0) viewModel.year = null else viewModel.year = key
            }
            "FILTER_MONTH" -> {
                if(key == 0) viewModel.month = null else viewModel.month = key - 1
            }
        }
        filterDialog?.dismiss()
        updateActivityLogs()
    }

    /**
     * Public factory used by initViews.
     */
    fun onCreateAdapter(): ActivityLogAdapter {
        return ActivityLogAdapter(this, LogDiffUtilCallback())
    }

    private fun updateActivityLogs() {
        // Only the newest query's list is shown: an older one could still arrive after it.
        viewModel.logsLiveData?.removeObservers(viewLifecycleOwner)
        viewModel.getActivityLogs(patientId)
        viewModel.logsLiveData?.observe(viewLifecycleOwner, Observer {
            // A new list is still empty while its first page loads, so a diff would remove every
            // row anyway; clearing first keeps the paging differ from applying that diff to the
            // page that arrives meanwhile (RecyclerView's "Inconsistency detected").
            adapter.submitList(null)
            adapter.submitList(it)
        })
        // Setting the variable again makes the binding re-evaluate its expressions against the
        // changed filter values.
        binding.viewModel = viewModel
    }

    private fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        with(recyclerView) {
            // The list's size does not depend on its contents, so item changes don't trigger a
            // relayout of the RecyclerView.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ActivityLogFragment.context)
            val fragmentResources = this@ActivityLogFragment.resources
            val itemDecoration = HorizontalItemDivider.Builder(fragmentResources).listSeparator(true)
                    .paddingRight(fragmentResources.getDimensionPixelSize(R.dimen.margin_half))
                    .paddingLeft(fragmentResources.getDimensionPixelSize(R.dimen.margin_half)).build()
            addItemDecoration(itemDecoration)
        }
        // Must be set before any logs observer fires, because that observer uses the lateinit
        // adapter.
        adapter = onCreateAdapter()
        recyclerView.adapter = adapter
    }

    companion object {
        /**
         * Argument key whose value is read as an Int and turned into the string patientId.
         */
        const val PATIENT_ID = "PATIENT_ID"
    }

}
