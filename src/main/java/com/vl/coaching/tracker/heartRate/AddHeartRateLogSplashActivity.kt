/*
 * Onboarding splash for the manual heart rate add screen: it sets its layout, places the third
 * hint from the screen size, and reveals six hint views in order through the base class's
 * revealViews. When tracker resources are applied, the resting and active images are recoloured
 * with the tracker's main colour.
 */
package com.vl.coaching.tracker.heartRate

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

class AddHeartRateLogSplashActivity : AddLogSplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_manual_heart_rate_log_splash)
        // getSize fills the Point with the display's size in pixels.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // The display width minus the offset becomes the hint's y position; for example, a 1080 px
        // wide display and a 300 px offset give y = 780.
        val convertedPixels: Float =
            (size.x - resources.getDimensionPixelOffset(R.dimen.offset_dimen_blood_oxygen)).toFloat()

        findViewById<View>(R.id.third_hint_layout).y = convertedPixels

        // A new layout pass and a redraw are requested after the hint is moved.
        findViewById<View>(R.id.root).requestLayout()
        findViewById<View>(R.id.root).invalidate()


        // The order of this list is the order handed to revealViews.
        val viewsList: LinkedList<View> = LinkedList()
        viewsList.add(findViewById(R.id.take_it_title))
        viewsList.add(findViewById(R.id.take_it_hint))
        viewsList.add(findViewById(R.id.spin_title))
        viewsList.add(findViewById(R.id.spin_title_hint))
        viewsList.add(findViewById(R.id.you_can_select_title))
        viewsList.add(findViewById(R.id.you_can_select_hint))

        revealViews(viewsList)
    }

    override fun applyTrackerResource(trackerModel: TrackerResource) {
        super.applyTrackerResource(trackerModel)

        // Both images get the same main colour, taken from this splash's tracker type.
        findViewById<ImageView>(R.id.restingImage).applySrcResource(
            trackerModel.mainColor(
                getTrackerType()
            )
        )

        findViewById<ImageView>(R.id.activeImage).applySrcResource(
            trackerModel.mainColor(
                getTrackerType()
            )
        )
    }

    override fun getTrackerType(): Int {
        return TrackerType.HRManualTracker
    }
}
