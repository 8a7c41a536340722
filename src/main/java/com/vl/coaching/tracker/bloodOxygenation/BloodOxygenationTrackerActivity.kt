/*
 * Hosts the blood-oxygenation add-log screen: on creation the activity pushes the add-log fragment
 * into the tracker container, and the companion entry point starts the activity unless an external
 * tracker takes over.
 */
package com.vl.coaching.tracker.bloodOxygenation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vl.coaching.R
import com.vl.coaching.models.BloodOxygenationTrackerSettings
import com.vl.coaching.models.logs.BaseLog
import com.vl.coaching.tracker.TrackerActivity
import com.vl.coaching.tracker.TrackerType

class BloodOxygenationTrackerActivity: TrackerActivity<BaseLog>() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_tracker)
		// There is no list screen here, so the add-log fragment is the first thing shown.
		openAddLogScreen()
	}

	override fun hasAddLogScreen(): Boolean {
		return true
	}

	override fun getFragmentContentViewId(): Int {
		return R.id.tracker
	}

	override fun openAddLogScreen() {
		pushFragmentToStack(AddBloodOxygenationLogFragment::class.java, null, AddBloodOxygenationLogFragment::class.java.simpleName)
	}

	override fun getSuccessAddLogMessage(): String {
		return getString(R.string.blood_oxygen_success_add)
	}

	override fun getTrackerType(): Int {
		return TrackerType.BloodOxygenationTracker
	}

	companion object {
		@JvmStatic
		fun open(activity: Context, openAsTask: Boolean = true) {
			// When openExternalTracker returns true, the request is considered handled and no
			// activity is started.
			if (openExternalTracker(activity, BloodOxygenationTrackerSettings::class.java)) {
				return
			}
			val intent = Intent(activity, BloodOxygenationTrackerActivity::class.java)
			activity.startActivity(intent)
		}
	}
}
