/*
 * Screen for posting one mood entry. The user taps one of nine mood tiles, and the post action
 * sends a MoodLog to the data loader. onViewCreated wires each tile through initMoodLayout, which
 * adds it to moodLayouts and makes this fragment its click listener. onClick then keeps at most
 * one tile selected, and mirrors that choice in selectedMoodType and in whether the post icon is
 * enabled. onAddLogIconPressed reads selectedMoodType together with the inherited date and notes
 * field, shows a progress dialog, and passes the returned log to addNewLog.
 */
package com.vl.coaching.tracker.mood;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellator.core.models.Mood;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.models.responses.AddMoodLogResponse;
import com.vl.coaching.tracker.AddLogFragment;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.ui.view.SelectableLinearLayout;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddMoodLogFragment extends AddLogFragment<BaseLog> implements View.OnClickListener {
    /**
     * 0 means no mood is chosen. onClick sets this to a Mood.Type constant, and back to 0 when the
     * chosen tile is tapped again.
     */
    private int selectedMoodType = 0;
    /**
     * Only initMoodLayout fills this list, so it is null until initViews runs. onClick relies on
     * it to clear the other tiles.
     */
    private List<View> moodLayouts;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_mood_log, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews creates moodLayouts, so it must run before any tile can be clicked.
        initViews(view);

        initialValues();
    }

    /**
     * No defaults are applied here; each tile's starting state is set in initMoodLayout.
     */
    @Override
    protected void setDefaultValues() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first. The switch below reacts only to the nine mood
        // tile ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutHappy:
                selectedMoodType = Mood.Type.HAPPY;
                break;
            // This tile id comes from com.vl.ferro.R instead of the app's own R, matching the
            // lookup in initViews.
            case com.vl.ferro.R.id.layoutOkay:
                selectedMoodType = Mood.Type.OK;
                break;
            case R.id.layoutRelaxed:
                selectedMoodType = Mood.Type.RELAXED;
                break;
            case R.id.layoutSad:
                selectedMoodType = Mood.Type.SAD;
                break;
            case R.id.layoutAngry:
                selectedMoodType = Mood.Type.ANGRY;
                break;
            case R.id.layoutStressed:
                selectedMoodType = Mood.Type.STRESSED;
                break;
            case R.id.layoutDepressed:
                selectedMoodType = Mood.Type.DEPRESSED;
                break;
            case R.id.layoutTired:
                selectedMoodType = Mood.Type.TIRED;
                break;
            case R.id.layoutWorried:
                selectedMoodType = Mood.Type.WORRIED;
                break;
        }
        // The switch has already stored the type before this toggle runs. Tapping Sad with nothing
        // selected sets SAD, selects the tile, enables the post icon and clears the other eight.
        // Tapping Sad again unselects it, resets the type to 0 and disables the icon. Tapping
        // Angry while Sad is selected selects Angry and clears Sad.
        if (v instanceof SelectableLinearLayout) {
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                enablePostLogIcon(true);
                for (View view : moodLayouts) {
                    if (!v.equals(view)) view.setSelected(false);
                }
            } else {
                selectedMoodType = 0; //unselect all
                enablePostLogIcon(false);
            }
        }
    }

    @Override
    public boolean changesMade() {
        // This always reports no unsaved changes, even when a tile is selected.
        return false;
    }

    private void initViews(View view) {
        moodLayouts = new ArrayList<>();
        initMoodLayout(view.findViewById(R.id.layoutHappy), Mood.Type.HAPPY);
        initMoodLayout(view.findViewById(com.vl.ferro.R.id.layoutOkay), Mood.Type.OK);
        initMoodLayout(view.findViewById(R.id.layoutRelaxed), Mood.Type.RELAXED);
        initMoodLayout(view.findViewById(R.id.layoutSad), Mood.Type.SAD);
        initMoodLayout(view.findViewById(R.id.layoutAngry), Mood.Type.ANGRY);
        initMoodLayout(view.findViewById(R.id.layoutStressed), Mood.Type.STRESSED);
        initMoodLayout(view.findViewById(R.id.layoutDepressed), Mood.Type.DEPRESSED);
        initMoodLayout(view.findViewById(R.id.layoutTired), Mood.Type.TIRED);
        initMoodLayout(view.findViewById(R.id.layoutWorried), Mood.Type.WORRIED);
    }

    /**
     * Each tile shows its mood's icon and title, and the title is set as a hint rather than as
     * text. The tile starts unselected and is added to moodLayouts.
     */
    private void initMoodLayout(View v, int moodType) {

        ((ImageView) v.findViewById(com.vl.ferro.R.id.imageMood)).setImageResource(Mood.getIconResId(moodType));
        ((TextView) v.findViewById(R.id.textMood)).setHint(getString(Mood.getTitleResId(moodType)));
        v.setSelected(false);
        v.setOnClickListener(this);
        moodLayouts.add(v);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.mood_screen_title);
    }

    @Override
    protected String preferenceKeyForOnboarding() {
        return "MOOD_ADD_ONBOARDING_POPUP_SHOWN";
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash() {
        return AddMoodLogSplashActivity.class;
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MoodTracker;
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Add mood";
    }

    @Override
    public void onAddLogIconPressed() {
        // Date and notes are copied only when they are non-empty. The mood type is always set,
        // even when it is 0.
        MoodLog logEntry = new MoodLog();
        logEntry.setMoodType(selectedMoodType);
        if (!TextUtils.isEmpty(getLogDate())) logEntry.setDate(getLogDate());
        if (!TextUtils.isEmpty(notesField.getText()))
            logEntry.setNotes(notesField.getText().toString());

        // The dialog goes into the inherited progressDialog field. onDataResponse dismisses it
        // before handing the new log to addNewLog.
        progressDialog = Dialogs.progressDialog(getActivity(),
                Res.getString(R.string.general_please_wait), getTrackerPickerTheme());
        progressDialog.show();
        App.getDataLoaderManager().addMoodLog(logEntry, new DataLoadingCallback<AddMoodLogResponse>() {
            @Override
            public void onDataResponse(AddMoodLogResponse result) {
                progressDialog.dismiss();
                MoodLog newLog = result.getNewLog();
                addNewLog(newLog);
            }
        }, this);

    }

}
