/*
 * A splash screen for the mood tracker. It shows the "good" mood label, taken from the stored mood
 * tracker settings or a string resource, and passes four title and hint views to revealViews. When
 * a tracker resource is applied, the up arrow and mood image are tinted with the tracker's main
 * colour.
 */
package com.vl.coaching.tracker.mood

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellator.core.resources.TrackerResource
import com.vl.coaching.R
import com.vl.coaching.models.MoodTrackerSettings
import com.vl.coaching.remote.resources.applySrcResource
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.util.Prefs
import java.util.LinkedList

/**
 * The splash activity for adding mood logs.
 *
 */
class AddMoodLogSplashActivityNew: AddLogSplashActivity() {

    override fun getTrackerType() = TrackerType.MoodTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mood_log_splash_new)

        val settings = Prefs.getTrackerSettings(MoodTrackerSettings::class.java)

        // Only a null text falls back to the string resource. An empty configured text is kept as
        // it is.
        val text = settings?.texts?.moodTypeGoodText.let {
            if(it == null)
                getString(R.string.mood_picker_good)
            else
                it
        }

        findViewById<TextView>(R.id.splashTextMood).text = text

        // Views are added to the list in the order titles and hints should be handed to
        // revealViews.
        val showViews = LinkedList<View>()
        showViews.add(findViewById(R.id.take_it_title))
        showViews.add(findViewById(R.id.take_it_hint))
        showViews.add(findViewById(R.id.smile_title))
        showViews.add(findViewById(R.id.smile_hint))
        revealViews(showViews)

        // A single space is set as the title, not an empty string.
        title = " "
    }

    /**
     * The base resource handling runs first. Both images are then given the same main colour for
     * this tracker type.
     */
    override fun applyTrackerResource(trackerModel: TrackerResource) {
        super.applyTrackerResource(trackerModel)

        val imageArrowUp = findViewById<ImageView>(R.id.arrowUp)
        imageArrowUp.applySrcResource(trackerModel.mainColor(trackerType))

        val moodImage = findViewById<ImageView>(R.id.imageMood)
        moodImage.applySrcResource(trackerModel.mainColor(trackerType))
    }
}
