/*
 * Lets the user pick a tracker from a three-column grid and opens the chosen one. Trackers follow
 * a fixed order, filtered to those the tenant enables, and the last row is padded with -1
 * placeholders so every row has three cells. Taps come back through TrackersAdapter; a real type
 * opens its tracker screen, and any tap, placeholder included, closes the dialog.
 */
package com.vl.coaching.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.ui.adapter.TrackersAdapter;
import com.vl.coaching.util.TenantSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackersDialog extends DialogFragment implements TrackersAdapter.OnTrackerSelectedListener {

    /**
     * Display order of the grid; a type enabled for the tenant but absent here is never shown.
     */
    private static List<Integer> ORDER_OF_TRACKERS_IN_LIST = Arrays.asList(
            TrackerType.MedicationTracker,
            TrackerType.MealTracker,
            TrackerType.ExerciseTracker,
            TrackerType.StepTracker,
            TrackerType.WeightTracker,
            TrackerType.SleepTracker,
            TrackerType.MoodTracker,
            TrackerType.MeasurementTracker,
            TrackerType.BGTracker,
            TrackerType.BPTracker,
            TrackerType.BodyTempTracker,
            TrackerType.BloodOxygenationTracker,
            TrackerType.HRManualTracker
    );


    private RecyclerView recyclerView;
    private final int columns = 3;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_trackers, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);

        List<Integer> result = new ArrayList<>();
        int addedTrackers = 0;
        // Enabled types from tenant settings; only membership is checked, so their order here does
        // not matter.
        final List<Integer> enabledTrackersLUTs = TenantSettings.getEnabledTrackersLUTs();
        for (Integer trackerType : ORDER_OF_TRACKERS_IN_LIST) {
            if (enabledTrackersLUTs.contains(trackerType)) {
                result.add(trackerType);
                addedTrackers++;
            }
        }

        // Pads to a multiple of the column count: 7 enabled trackers leave 7 % 3 = 1, so 3 - 1 = 2
        // placeholders are added for 9 cells; with 0 or 6 none are added.
        if (addedTrackers % columns != 0) {
            final int addInvisibleTrackers = columns - (addedTrackers % columns);
            for (int i = 1; i <= addInvisibleTrackers; i++) {
                // add invisible trackers to draw grid with equals cells
                result.add(new Integer(-1));
            }
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new TrackersAdapter(result, this));
        // A 1 pixel gap on each cell's left and bottom, plus a top gap on the first cell, draws
        // the grid lines.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(1));
        builder.setView(recyclerView)
                .setCancelable(true);
        return builder.create();
    }

    @Override
    public void onTrackerSelected(int trackerType) {
        // Placeholder cells pass -1 and close the dialog without opening anything.
        if(trackerType != -1) {
            Trackers.openTracker(getActivity(), trackerType, true);
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        ItemOffsetDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = offset;
            outRect.bottom = offset;
            // The top offset applies to adapter position 0 only.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = offset;
            }
        }
    }
}
