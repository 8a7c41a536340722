/*
 * Screen for entering a manual heart rate log: a circular picker chooses beats per minute from 40
 * to 180 in steps of 1, and two selectable options mark the reading as active or resting. The
 * picker configuration, the default reading and the shared HeartRateTrackerViewModel feed the base
 * CircularRangeAddLogFragment. Pressing the add icon needs one option selected; it then shows a
 * progress dialog and sends the log through the view model. Tracker events, observed from
 * onViewCreated, close the dialog and then either call the base addNewLog(null) or show a failure
 * alert.
 */
package com.vl.coaching.tracker.heartRate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.ellator.core.resources.TrackerResource
import com.vl.coaching.R
import com.vl.coaching.models.logs.ManualHeartRateLog
import com.vl.coaching.remote.resources.applyColorToSelectors
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.CircularRangeAddLogFragment
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel
import com.vl.coaching.tracker.TrackerViewModelFactory
import com.vl.coaching.ui.view.SelectableEditText
import com.vl.coaching.ui.view.SelectableLinearLayout
import com.vl.coaching.util.Dialogs

class AddHeartRateLogFragment : CircularRangeAddLogFragment<ManualHeartRateLog>() {

    /**
     * Starting value for the picker; onCreate sets it from the ARG_DEFAULT_LOG argument's
     * heartRate, or from DEFAULT.
     */
    internal var defaultValue: Int = 0

    /**
     * Built lazily through the shared factory from the activity's application, so the first access
     * must happen while the fragment is attached, because requireActivity throws otherwise.
     */
    private val viewModel: HeartRateTrackerViewModel by lazy {
            TrackerViewModelFactory.getInstance(requireActivity().application).create(HeartRateTrackerViewModel::class.java)

    }

    /**
     * Each getter reads its value when called, so getInitialValue returns the defaultValue that
     * onCreate has set.
     */
    private val pickerConfiguration: PickerConfiguration by lazy {
        object : PickerConfiguration {
            override fun getValueLabel(): String =
                getString(R.string.units_bpm)

            override fun getInitialValue(): Float =
                defaultValue.toFloat()

            override fun getRangeStart(): Float =
                MIN

            override fun getRangeEnd(): Float =
                MAX

            override fun getRangeStep(): Float =
                STEP
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the parcelled log are missing, the value falls back to DEFAULT (80).
        defaultValue = arguments?.getParcelable<ManualHeartRateLog>(ARG_DEFAULT_LOG)?.heartRate ?: DEFAULT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_heart_rate_manual_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so events stop being handled once the view
        // is destroyed.
        viewModel.trackerEventsData.observe(viewLifecycleOwner, ::handleEvent)

        // The two options behave as a radio pair: selecting one clears the other.
        view.findViewById<SelectableLinearLayout>(R.id.active).setOnClickListener {
            view.findViewById<SelectableLinearLayout>(R.id.active).isSelected = true
            view.findViewById<SelectableLinearLayout>(R.id.resting).isSelected = false
        }
        view.findViewById<SelectableLinearLayout>(R.id.resting).setOnClickListener {
            view.findViewById<SelectableLinearLayout>(R.id.resting).isSelected = true
            view.findViewById<SelectableLinearLayout>(R.id.active).isSelected = false
        }
    }

    override fun getScreenTitle(): String =
        getString(R.string.heart_rate_screen_title)

    override fun onAddLogIconPressed() {
        // If neither option is selected, an alert is shown and no log is sent.
        if (!requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected && !requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected) Dialogs.alert(
            context,
            getString(R.string.heart_rate_select_resting_or_active)
        )
        else addNewLog()
    }

    override fun getConfiguration(): PickerConfiguration? =
        pickerConfiguration

    override fun getTrackerType(): Int {
        return TrackerType.HRManualTracker
    }

    override fun onApplyResource(trackeResource: TrackerResource) {
        super.onApplyResource(trackeResource)

        // Tints the unselected active and resting icons with the tracker's main colour; the views
        // and drawables are matched by position in their arrays.
        applyColorToSelectors(
            arrayOf<ImageView>(
                requireView().findViewById(R.id.activeImage),
                requireView().findViewById(R.id.restingImage)
            ),
            intArrayOf(
                R.drawable.ic_active_unselected,
                R.drawable.ic_resting_unselected
            ),
            trackeResource.mainColor(getTrackerType())
        )
    }

    private fun addNewLog() {
        // progressDialog is held by the base class and is dismissed in handleEvent whatever the
        // result of the add.
        progressDialog = Dialogs.progressDialog(
            activity,
            getString(R.string.general_please_wait),
            trackerPickerTheme
        )
        progressDialog.show()

        viewModel.addLog(
            ManualHeartRateLog().also {
                it.heartRate = currentPickerValue.toInt()
                // Type 1 marks active and 0 marks resting; the check in onAddLogIconPressed
                // ensures one of them is selected before this runs.
                if (requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected) it.type = 1
                if (requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected) it.type = 0
                // An empty date is left unset on the log, keeping the log's own value, and notes
                // follow the same rule.
                with(logDate) {
                    if (isNotEmpty()) it.setDate(this)
                }
                with(requireView().findViewById<SelectableEditText>(R.id.notes_field).text.toString()) {
                    if (isNotEmpty()) it.setNotes(this)
                }
            }
        )
    }

    private fun handleEvent(event: TrackerViewModel.Event?) {
        // Handled events are skipped so a value delivered again to an observer does not repeat the
        // dialog or alert; markHandled runs for every unhandled event, including those with no
        // branch here.
        event?.takeIf { !it.isHandled }?.let {
            when (it.event) {
                TrackerViewModel.TrackerEvent.LogAdded -> {
                    hideProgressDialog()
                    addNewLog(null)
                }

                TrackerViewModel.TrackerEvent.LogNotAdded -> {
                    hideProgressDialog()
                    // The post icon is enabled again so another add can be tried after the failure
                    // alert.
                    enablePostLogIcon(true)
                    Dialogs.alert(context, getString(R.string.failure_alert_body))
                }
            }
            it.markHandled()
        }
    }

    private fun hideProgressDialog() {
        // The dialog is dismissed only when it exists and is showing.
        progressDialog?.takeIf(AlertDialog::isShowing)?.dismiss()
    }

    override fun changesMade(): Boolean {
        // The screen counts as changed when the picker is off 80 or either option is selected,
        // along with the base checks; for example, an ARG_DEFAULT_LOG heart rate of 95 counts as
        // changed even if the user touches nothing.
        return currentPickerValue.toInt() != DEFAULT || requireView().findViewById<SelectableLinearLayout>(R.id.active).isSelected || requireView().findViewById<SelectableLinearLayout>(R.id.resting).isSelected || super.changesMade()
    }

    override fun getSplash(): Class<out AddLogSplashActivity?> {
        return AddHeartRateLogSplashActivity::class.java
    }

    override fun preferenceKeyForOnboarding(): String {
        return "HEART_RATE_ADD_ONBOARDING_POPUP_SHOWN"
    }

    companion object {

        const val ARG_DEFAULT_LOG = "ARG_DEFAULT_LOG"

        /**
         * DEFAULT is both the fallback starting value and the baseline that changesMade compares
         * against.
         */
        private const val DEFAULT = 80

        private const val MIN = 40f
        private const val MAX = 180f
        private const val STEP = 1f
    }
}
