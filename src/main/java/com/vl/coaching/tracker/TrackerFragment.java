package com.vl.coaching.tracker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.ThemeUtils;

/**
 * Supports child fragments communication with parent activity.
 * And has T parameter that defines what kind of model will be processed inside this fragment.
 */
@SuppressWarnings("ALL")
public abstract class TrackerFragment<T extends BaseLog> extends BaseFragment {

    private int accentColor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read in onActivityCreated, so getAccentColor returns 0 before that point.
        accentColor = ThemeUtils.getColorByAttribute(getActivity(), R.attr.colorAccent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set on every view creation, so returning to this fragment restores its title.
        getActivity().setTitle(getScreenTitle());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only TrackerActivity hosts are registered. Each attach replaces the previous listener,
        // so the most recently attached fragment receives onLogAdded.
        if(context instanceof TrackerActivity) {
            //Fragments attached to the activity should register as new log handlers
            ((TrackerActivity)context).setOnNewLogAddedListener(new TrackerActivity.OnNewLogAddedListener<T>() {
                @Override
                public void onNewLogAdded(T log) {
                    onLogAdded(log);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        //We are detaching the fragment in any case, so remove callbacks
        if(getActivity() instanceof TrackerActivity) {
            ((TrackerActivity)getActivity()).setOnUIUpdateMade(null);
            ((TrackerActivity)getActivity()).setOnNewLogAddedListener(null);
        }
        super.onDetach();
    }

    /**
     * Fragment title that will be shown inside activity toolbar
     */
    protected abstract String getScreenTitle();


    /**
     * Theme accent color to paint buttons and other views
     */
    protected int getAccentColor() {
        return accentColor;
    }

    /**
     * Called by activity when some log added
     */
    protected abstract void onLogAdded(T log);

}
