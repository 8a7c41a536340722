/*
 * Lets the user pick a body temperature on a circular range picker and submit it as a log through
 * the activity-scoped BodyTempTrackerViewModel. Range, step and unit label come from
 * pickerConfiguration, which switches between imperial and metric bounds, and the starting value
 * is set in onCreate from a passed log or a per-unit default. Pressing the add icon shows a
 * progress dialog and calls addLog. The result returns through trackerEventsData, where
 * handleEvent dismisses the dialog and then either finishes via addNewLog, optionally posting to
 * chat, or shows an alert.
 */
package com.vl.coaching.tracker.bodyTemperature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.vl.coaching.R
import com.vl.coaching.models.logs.BodyTempLog
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.CircularRangeAddLogFragment
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel
import com.vl.coaching.ui.view.SelectableEditText
import com.vl.coaching.util.Dialogs
import com.vl.coaching.util.Res
import com.vl.coaching.util.TenantSettings
import com.vl.coaching.util.Units

class AddBodyTempLogFragment : CircularRangeAddLogFragment<BodyTempLog>() {

	/**
	 * Scoped to the activity, so this fragment shares the instance the hosting activity creates
	 * and loads.
	 */
	private val viewModel: BodyTempTrackerViewModel by lazy {
		ViewModelProviders.of(requireActivity()).get(BodyTempTrackerViewModel::class.java)
	}

	/**
	 * Set in onCreate before the picker reads it, and also the baseline used by changesMade.
	 */
	private var defaultValue: Float = 0.0f

	private val pickerConfiguration: CircularRangeAddLogFragment.PickerConfiguration by lazy {
		object : CircularRangeAddLogFragment.PickerConfiguration {
			override fun getRangeStep(): Float {
				return STEP
			}

			override fun getRangeStart(): Float {
				// Units.isImperial is read on every call, giving 91 to 108 in imperial units or 34
				// to 42 in metric.
				return if (Units.isImperial()) IMPERIAL_MIN else METRIC_MIN
			}

			override fun getInitialValue(): Float {
				return defaultValue
			}

			override fun getRangeEnd(): Float {
				return if (Units.isImperial()) IMPERIAL_MAX else METRIC_MAX
			}

			override fun getValueLabel(): String {
				return Units.get(Units.Type.TEMPERATURE)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		defaultValue = when {
			// A passed log's temperature takes precedence; if the log or its temperature is
			// missing, the value is 0.0f, not the per-unit default.
			arguments?.containsKey(ARG_DEFAULT_LOG) == true -> arguments?.getParcelable<BodyTempLog>(ARG_DEFAULT_LOG)?.temperature ?: 0.0f
			Units.isImperial() -> IMPERIAL_DEFAULT
			else -> METRIC_DEFAULT
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_add_body_temp_log, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewModel.trackerEventsData.observe(viewLifecycleOwner, this::handleEvent)
	}

	override fun onAddLogIconPressed() {
		addNewTemperatureLog()
	}

	override fun getScreenTitle(): String {
		return getString(R.string.body_temperature_screen_title)
	}

	override fun getTrackerType(): Int {
		return TrackerType.BodyTempTracker
	}

	override fun getConfiguration(): CircularRangeAddLogFragment.PickerConfiguration {
		return pickerConfiguration
	}

	private fun addNewTemperatureLog() {
		// progressDialog is the base-class field that handleEvent dismisses once the view model
		// reports a result.
		progressDialog = Dialogs.progressDialog(activity, Res.getString(R.string.general_please_wait), trackerPickerTheme)
		progressDialog!!.show()
		viewModel.addLog(
			BodyTempLog().apply {
				temperature = getCurrentPickerValue()
				if (logDate.isNotEmpty()) {
					date = logDate
				}

				// Requires the fragment view to exist, because the !! throws if it is null.
				val notes = view?.findViewById<SelectableEditText>(R.id.notes_field)!!.text.toString()
				if (notes.isNotEmpty()) {
					this.notes = notes
				}
			}
		)
	}

	private fun handleEvent(event: TrackerViewModel.Event?) {
		// Events are handled once only: an event already marked handled, such as one LiveData
		// redelivers to a new observer, is skipped, and each processed event is then marked
		// handled.
		event?.takeIf { !it.isHandled }?.apply {
			when(this.event) {
				TrackerViewModel.TrackerEvent.LogAdded -> {
					hideProgressDialog()
					// The chat message uses the current picker value and notes field, not the
					// saved log object.
					if (TenantSettings.isSendTemperatureToChat()) {
						sendMessageToChat(getCurrentPickerValue(), view?.findViewById<SelectableEditText>(R.id.notes_field)!!.text.toString())
					}
					addNewLog(null)
				}
				TrackerViewModel.TrackerEvent.LogNotAdded -> {
					hideProgressDialog()
					// Re-enabling the post icon lets the user retry after a failed save.
					enablePostLogIcon(true)
					Dialogs.alert(context, getString(R.string.failure_alert_body))
				}
			}
			markHandled()
		}
	}

	private fun hideProgressDialog() {
		progressDialog?.takeIf { it.isShowing }?.dismiss()
	}

	private fun sendMessageToChat(temperature: Float, notes: String) {
		viewModel.sendMessageToChat(temperature, notes)
	}

	override fun changesMade(): Boolean {
		// A picker moved away from defaultValue counts as a change; otherwise the base class
		// decides. Example: metric units with no default log gives 36.5, so a picker at 37.0
		// returns true.
		return if(getCurrentPickerValue() != defaultValue) true else super.changesMade()
	}

	override fun getSplash(): Class<out AddLogSplashActivity> {
		return AddBodyTempLogSplashActivity::class.java
	}

	override fun preferenceKeyForOnboarding(): String {
		return "TEMPERATURE_ADD_ONBOARDING_POPUP_SHOWN"
	}

	companion object {
		const val ARG_DEFAULT_LOG = "ARG_DEFAULT_LOG"

		private const val IMPERIAL_MIN = 91.0f
		private const val IMPERIAL_MAX = 108.0f
		private const val IMPERIAL_DEFAULT = 98.6f

		private const val METRIC_MIN = 34.0f
		private const val METRIC_MAX = 42.0f
		private const val METRIC_DEFAULT = 36.5f

		private const val STEP = 0.1f
	}
}
