package com.vl.coaching.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A choice tile of the tracker screens (a mood, active or resting). Labels that carry their title
 * as a hint show it as text, in the label's text colour, while the tile is selected, and fall back
 * to the hint when it is not; labels without a hint keep their text. The selected state also reaches the children, so
 * their state-list drawables switch with it.
 */
public class SelectableLinearLayout extends LinearLayout {

    public SelectableLinearLayout(Context context) {
        super(context);
        init();
    }

    public SelectableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateLabels(this, selected);
    }

    private static void updateLabels(ViewGroup group, boolean selected) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText)) {
                TextView label = (TextView) child;
                if (label.getHint() != null) {
                    label.setText(selected ? label.getHint() : "");
                }
            } else if (child instanceof ViewGroup) {
                updateLabels((ViewGroup) child, selected);
            }
        }
    }
}
