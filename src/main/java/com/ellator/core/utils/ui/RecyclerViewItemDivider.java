/*
 * Draws a divider under each child of a RecyclerView, inset on both sides by a fixed margin plus
 * the list's own padding.
 */
package com.ellator.core.utils.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.R;
import com.vl.coaching.util.UI;

/**
 * RecyclerView Item divider with padding from the beginning and the end of the recyclerView
 */
public class RecyclerViewItemDivider extends RecyclerView.ItemDecoration {

    /**
     * Computed once, when the class loads, and shared by every instance.
     */
    private static final int HORIZONTAL_PADDING = UI.dpToPx(15);
    private Drawable mDivider;

    public RecyclerViewItemDivider(Resources res) {
        mDivider = res.getDrawable(R.drawable.list_line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds are the same for every row, so they are computed once before the
        // loop.
        int left = parent.getPaddingLeft() + HORIZONTAL_PADDING;
        int right = parent.getWidth() - parent.getPaddingRight() - HORIZONTAL_PADDING;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin, e.g. bottom 200 and margin 4
            // with a 1px drawable spans 204 to 205.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
