/*
 * Onboarding splash for adding a blood oxygenation log. It sets its layout, moves the third hint
 * to a vertical position derived from the screen width, and passes six title and hint views to the
 * base class's revealViews. When the base class applies a TrackerResource, both image views
 * receive applySrcResource with the tracker's main color.
 */
package com.vl.coaching.tracker.bloodOxygenation

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ellator.core.resources.TrackerResource
import com.vl.coaching.R
import com.vl.coaching.remote.resources.applySrcResource
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.TrackerType
import java.util.LinkedList

class AddBloodOxygenationLogSplashActivity : AddLogSplashActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_blood_oxygenation_log_splash)

        val thirdHint = findViewById<View>(R.id.third_hint_layout)
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        // The hint's y is the screen width minus a dimension offset; a width of 1080 px with an
        // offset of 200 px gives y = 880.
        val yPos = screenWidth - resources.getDimensionPixelOffset(R.dimen.offset_dimen_blood_oxygen)
        thirdHint.y = yPos.toFloat()

        // Requests a new layout pass and a redraw of the root after the hint has been moved.
        findViewById<View>(R.id.root).requestLayout()
        findViewById<View>(R.id.root).invalidate()

        val views = LinkedList<View>()
        views.add(findViewById(R.id.take_it_title))
        views.add(findViewById(R.id.take_it_hint))
        views.add(findViewById(R.id.spin_title))
        views.add(findViewById(R.id.spin_title_hint))
        views.add(findViewById(R.id.you_can_select_title))
        views.add(findViewById(R.id.you_can_select_hint))

        revealViews(views)
    }

    override fun applyTrackerResource(trackerModel: TrackerResource) {
        super.applyTrackerResource(trackerModel)

        val resting = findViewById<ImageView>(R.id.restingImage)
        resting.applySrcResource(trackerModel.mainColor(trackerType))

        val active = findViewById<ImageView>(R.id.activeImage)
        active.applySrcResource(trackerModel.mainColor(trackerType))
    }

    override fun getTrackerType() = TrackerType.BloodOxygenationTracker
}
