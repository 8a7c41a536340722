/*
 * Hosts the manual heart rate tracker: on creation it sets the tracker layout and at once pushes
 * AddHeartRateLogFragment into the R.id.tracker container, so the add screen is shown first. The
 * companion open method first lets TrackerActivity.openExternalTracker handle the launch for
 * HeartRateManualTrackerSettings, and starts this activity only when that returns false.
 */
package com.vl.coaching.tracker.heartRate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vl.coaching.R
import com.vl.coaching.models.HeartRateManualTrackerSettings
import com.vl.coaching.models.logs.BaseLog
import com.vl.coaching.tracker.TrackerActivity
import com.vl.coaching.tracker.TrackerType
import kotlin.jvm.JvmStatic

class HeartRateTrackerActivity : TrackerActivity<BaseLog?>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracker)
        openAddLogScreen()
    }


    override fun openAddLogScreen() {
        pushFragmentToStack(AddHeartRateLogFragment::class.java, null, "AddHeartRateLogFragment")
    }

    /**
     * Text returned to the base class for a successful add.
     */
    override fun getSuccessAddLogMessage(): String {
        return getString(R.string.heart_rate_success_add)
    }

    /**
     * Container that pushFragmentToStack places the add screen in.
     */
    override fun getFragmentContentViewId(): Int {
        return R.id.tracker
    }

    override fun getTrackerType(): Int {
        return TrackerType.HRManualTracker
    }

    override fun hasAddLogScreen(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun open(activity: Context, openAsTask: Boolean = true) {
            // A true result means the launch was handled elsewhere, so this activity is not
            // started.
            if (TrackerActivity.openExternalTracker(activity, HeartRateManualTrackerSettings::class.java)) return
            activity.startActivity(Intent(activity, HeartRateTrackerActivity::class.java))
        }
    }


}
