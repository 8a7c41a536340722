/*
 * Shows the onboarding splash for the body temperature add-log screen: after inflating its layout,
 * the activity passes the two title and hint pairs to revealViews in the listed order and reports
 * the body temperature tracker type.
 */
package com.vl.coaching.tracker.bodyTemperature

import android.os.Bundle
import android.view.View
import com.vl.coaching.R
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.TrackerType
import java.util.LinkedList

class AddBodyTempLogSplashActivity : AddLogSplashActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_add_temperature_log_splash)
		revealViews(LinkedList<View>().apply {
			add(findViewById(R.id.take_it_title))
			add(findViewById(R.id.take_it_hint))
			add(findViewById(R.id.spin_title))
			add(findViewById(R.id.spin_title_hint))
		})
	}

	override fun getTrackerType(): Int {
		return TrackerType.BodyTempTracker
	}
}
