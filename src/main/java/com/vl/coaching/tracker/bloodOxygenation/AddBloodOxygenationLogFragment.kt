/*
 * Screen for recording a blood oxygenation percentage. It uses the base class's circular picker,
 * bounded by resource integers, together with mutually exclusive active and resting selectors and
 * a notes field. Pressing the add icon requires one selector to be chosen, then shows a progress
 * dialog and passes a BloodOxygenationLog to the activity-scoped view model. Its tracker events
 * come back through handleEvent, which dismisses the dialog. On success it continues with
 * addNewLog; on failure it re-enables the post icon and shows an alert.
 */
package com.vl.coaching.tracker.bloodOxygenation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.ellator.core.resources.TrackerResource
import com.vl.coaching.R
import com.vl.coaching.models.logs.BloodOxygenationLog
import com.vl.coaching.remote.resources.applyColorToSelectors
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.CircularRangeAddLogFragment
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel
import com.vl.coaching.ui.view.SelectableEditText
import com.vl.coaching.ui.view.SelectableLinearLayout
import com.vl.coaching.util.Dialogs
import com.vl.coaching.util.Res

class AddBloodOxygenationLogFragment : CircularRangeAddLogFragment<BloodOxygenationLog>() {

    /**
     * The view model is scoped to the host activity, so the fragment and its activity share one
     * instance and it outlives a recreated fragment view.
     */
    private val viewModel: BloodOxygenationTrackerViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(BloodOxygenationTrackerViewModel::class.java)
    }

    /**
     * Set only in onCreate. getInitialValue reads it each time the picker asks.
     */
    internal var defaultValue = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val defaultLog = arguments?.getParcelable<BloodOxygenationLog>(ARG_DEFAULT_LOG)
        // Uses the percents of a default log passed as ARG_DEFAULT_LOG when there is one,
        // otherwise the resource default.
        defaultValue = defaultLog?.percents ?: DEFAULT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_blood_oxygenation_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.trackerEventsData.observe(viewLifecycleOwner, this::handleEvent)

        // Tapping either selector deselects the other, so after any tap at most one of them is
        // selected.
        requireView().findViewById<SelectableLinearLayout>(R.id.active).setOnClickListener {
            requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected = true
            requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected = false
        }

        requireView().findViewById<SelectableLinearLayout>(R.id.resting).setOnClickListener{
            requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected = true
            requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected = false
        }
    }

    /**
     * Posting is refused until active or resting is chosen, because the log's type is set only
     * from those selectors.
     */
    override fun onAddLogIconPressed() {
        if (
            !requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected &&
            !requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected) {
            Dialogs.alert(context, getString(R.string.blood_oxygen_select_resting_or_active))
        } else {
            addNewTemperatureLog()
        }
    }

    override fun getScreenTitle(): String {
        return getString(R.string.blood_oxygen_screen_title)
    }

    override fun getConfiguration(): CircularRangeAddLogFragment.PickerConfiguration = pickerConfiguration

    override fun onApplyResource(trackeResource: TrackerResource) {
        super.onApplyResource(trackeResource)

        val imageViews = arrayOf<ImageView>(
            requireView().findViewById<ImageView>(R.id.activeImage),
            requireView().findViewById<ImageView>(R.id.restingImage))
        applyColorToSelectors(imageViews,
            intArrayOf(R.drawable.ic_active_unselected, R.drawable.ic_resting_unselected),
            trackeResource.mainColor(trackerType))

    }

    /**
     * Bounds come from the companion's MIN and MAX with a step of 1, so picked values are whole
     * percents.
     */
    private val pickerConfiguration: CircularRangeAddLogFragment.PickerConfiguration by lazy {
        object : CircularRangeAddLogFragment.PickerConfiguration {
            override fun getRangeStart() = MIN.toFloat()
            override fun getRangeEnd() = MAX.toFloat()
            override fun getRangeStep() = STEP
            override fun getInitialValue() = defaultValue.toFloat()
            override fun getValueLabel() = getString(R.string.units_percents)
        }
    }

    override fun getSplash(): Class<out AddLogSplashActivity> {
        return AddBloodOxygenationLogSplashActivity::class.java
    }

    /**
     * The dialog stays up until handleEvent receives a LogAdded or LogNotAdded event.
     */
    private fun addNewTemperatureLog() {
        progressDialog = Dialogs.progressDialog(activity,
            getString(R.string.general_please_wait), trackerPickerTheme)
        progressDialog.show()
        viewModel.addLog(BloodOxygenationLog().apply {
            // The picker's float is truncated, so 97.0 becomes 97.
            percents = currentPickerValue.toInt()
            // Active maps to type 1, resting to type 0
            if (requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected) {
                type = 1
            }
            if (requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected) {
                type = 0
            }
            // Date and notes are assigned only when non-empty; otherwise the log keeps its own
            // values.
            if (logDate.isNotEmpty()) {
                date = logDate
            }
            if (requireView().findViewById<SelectableEditText>(R.id.notes_field).text.toString().isNotEmpty()) {
                notes = requireView().findViewById<SelectableEditText>(R.id.notes_field).text.toString()
            }
        })
    }

    override fun getTrackerType() = TrackerType.BloodOxygenationTracker

    /**
     * Null and already-handled events are ignored, so an event delivered again after the view is
     * recreated does not repeat the dialog or addNewLog. Event kinds other than the two below are
     * only marked handled.
     */
    private fun handleEvent(event: TrackerViewModel.Event?) {
        if (event == null || event.isHandled) {
            return
        }

        when (event.event) {
            TrackerViewModel.TrackerEvent.LogAdded -> {
                hideProgressDialog()
                addNewLog(null)
            }

            TrackerViewModel.TrackerEvent.LogNotAdded -> {
                hideProgressDialog()
                enablePostLogIcon(true)
                Dialogs.alert(context, getString(R.string.failure_alert_body))
            }
        }

        event.markHandled()
    }

    private fun hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * The truncated picker value is compared with DEFAULT, not defaultValue. Opening with a
     * default log whose percents differ therefore already counts as a change. Any selected
     * selector also counts; otherwise the decision is left to the base class.
     */
    override fun changesMade(): Boolean {
        if (currentPickerValue.toInt() != DEFAULT) {
            return true
        }

        if (requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected ||
            requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected) {
            return true
        }

        return super.changesMade()
    }

    override fun preferenceKeyForOnboarding(): String = "BLOOD_OXYGENATION_ADD_ONBOARDING_POPUP_SHOWN"

    companion object {
        const val ARG_DEFAULT_LOG = "ARG_DEFAULT_LOG"
        /**
         * These values are read through Res when the companion initializes, so they stay fixed for
         * the life of the process.
         */
        private val DEFAULT = Res.get().getInteger(R.integer.blood_oxygenation_default)
        internal val MIN = Res.get().getInteger(R.integer.blood_oxygenation_min)
        internal val MAX = Res.get().getInteger(R.integer.blood_oxygenation_max)
        private const val STEP = 1F
    }
}
