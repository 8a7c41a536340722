/*
 * Holds the state of one graph's data filter control: the selected `BGTrackerLogEvent` (starting
 * at `AllData`), a listener and a tint colour. The listener defaults to a lambda that does
 * nothing, so a caller can invoke `getListener()` without a null check until a real one is set.
 * The tint defaults to the app brand colour.
 */
package com.vl.coaching.ui.uimodel;

import android.content.res.ColorStateList;

import com.vl.coaching.App;
import com.vl.coaching.interfaces.DataFilterListener;
import com.vl.coaching.models.BGTrackerLogEvent;

public class DataFilterUiModel {
    private int tintColor = App.get().resourceProvider().brandColor();
    private BGTrackerLogEvent currentState;
    private DataFilterListener listener;

    public DataFilterUiModel() {
        listener = event -> {
        };
        currentState = BGTrackerLogEvent.AllData;
    }

    public BGTrackerLogEvent getCurrentState() {
        return currentState;
    }

    public void setCurrentState(BGTrackerLogEvent currentState) {
        this.currentState = currentState;
    }

    public void setDataFilterListener(DataFilterListener events){
        this.listener = events;
    }

    public DataFilterListener getListener(){
        return  this.listener;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }
    /**
     * Maps both the disabled and the enabled state to the same `tintColor`, so the control keeps
     * its colour whatever its enabled state.
     */
    public ColorStateList getTintColorList(){
       return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        tintColor,
                        tintColor
                });
    }
}
