/*
 * Hosts the body temperature tracker: on creation the activity gets its view model, requests a
 * week of graph data and the logs, then shows either the tracker fragment or, in task mode, the
 * add-log screen. When the tracker fragment is current, the add screen is prefilled from its last
 * log. The companion open passes openAsTask as the ARG_TASK_MODE extra unless an external tracker
 * handles the request.
 */
package com.vl.coaching.tracker.bodyTemperature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.vl.coaching.R
import com.vl.coaching.models.BodyTemperatureTrackerSettings
import com.vl.coaching.models.logs.BodyTempLog
import com.vl.coaching.tracker.TrackerActivity
import com.vl.coaching.tracker.TrackerType

class BodyTempTrackerActivity : TrackerActivity<BodyTempLog>() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_tracker)
		// Loading starts here, before any fragment is pushed, so fragments that fetch this same
		// activity-scoped view model see data already requested.
		ViewModelProviders.of(this).get(BodyTempTrackerViewModel::class.java).apply {
			getGraphData("Week")
			getLogs()
		}

		if (intent.getBooleanExtra("ARG_TASK_MODE", false)) {
			openAddLogScreen()
		} else {
			pushFragmentToStack(BodyTempTrackerFragment(), null, BodyTempTrackerFragment::class.java.simpleName)
		}
	}

	override fun hasAddLogScreen(): Boolean {
		return true
	}

	override fun getFragmentContentViewId(): Int {
		return R.id.tracker
	}

	override fun openAddLogScreen() {
		// If the current fragment is not a BodyTempTrackerFragment, as in task mode, log is null
		// and no bundle is passed, so AddBodyTempLogFragment falls back to its per-unit default.
		openAddScreen((currentFragment as? BodyTempTrackerFragment)?.getLastLog())
	}

	private fun openAddScreen(log: BodyTempLog?) {
		pushFragmentToStack(
			AddBodyTempLogFragment::class.java,
			log?.let {
				Bundle().apply { putParcelable(AddBodyTempLogFragment.ARG_DEFAULT_LOG, it) } },
			AddBodyTempLogFragment::class.java.simpleName
		)
	}

	override fun getSuccessAddLogMessage(): String {
		return getString(R.string.body_temperature_success_add)
	}

	override fun getTrackerType(): Int {
		return TrackerType.BodyTempTracker
	}

	companion object {
		@JvmStatic
		fun open(activity: Context, openAsTask: Boolean) {
			if (openExternalTracker(activity, BodyTemperatureTrackerSettings::class.java)) {
				return
			}

			val intent = Intent(activity, BodyTempTrackerActivity::class.java)
			// onCreate reads this flag to choose the first screen.
			intent.putExtra("ARG_TASK_MODE", openAsTask)
			activity.startActivity(intent)
		}
	}
}
