package com.vl.coaching.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field (the notes of the tracker screens) that is in the selected state while it has
 * focus, so a state-list background can highlight the field being typed in.
 */
public class SelectableEditText extends AppCompatEditText {

    public SelectableEditText(Context context) {
        super(context);
    }

    public SelectableEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setSelected(focused);
    }
}
