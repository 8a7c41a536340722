/*
 * Intro splash for the exercise tracker: it shows an exercise icon, reveals a set of title and
 * hint views, and tints the icon with the tracker's main colour when a tracker resource is
 * applied. This class supplies the layout and the tracker type, while the reveal and resource
 * handling come from AddLogSplashActivity.
 */
package com.vl.coaching.tracker.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackersInfo;

import java.util.LinkedList;
import java.util.List;

public class AddExerciseLogSplashActivity extends AddLogSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_exercise_log_splash);

		ImageView view = (ImageView) findViewById(R.id.exercise_image);
		// The icon belongs to the second entry of the exercises list held by TrackersInfo, looked
		// up by its LUT id, so that list must hold at least two entries here.
		int drawableId = TrackersInfo.getSelectedExerciseIconForType((int) TrackersInfo.get().getExercises().get(1).getExerciseLUTId());
		view.setImageResource(drawableId);

		LinkedList<View> animatedList = new LinkedList<>();
		animatedList.add(findViewById(com.vl.ferro.R.id.take_it_title));
		animatedList.add(findViewById(com.vl.ferro.R.id.take_it_hint));
		animatedList.add(findViewById(com.vl.ferro.R.id.spin_title));
		animatedList.add(findViewById(com.vl.ferro.R.id.spin_title_hint));
		animatedList.add(findViewById(R.id.you_can_choose_title));
		animatedList.add(findViewById(R.id.you_can_choose_title_hint));
		// Views from both resource packages go into one list and are handed over in the order they
		// were added.
		revealViews(animatedList);

	}

	@Override
	protected void applyTrackerResource(TrackerResource trackerResource) {
		super.applyTrackerResource(trackerResource);
		// Runs after the base handling and sets the image's source colour to the resource's main
		// colour for the exercise tracker type.
		ResourcesKt.applySrcResource((ImageView) findViewById(R.id.exercise_image), trackerResource.mainColor(getTrackerType()));
	}

	@Override
	protected int getTrackerType() {
		return TrackerType.ExerciseTracker;
	}
}
