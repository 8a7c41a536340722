package com.ellator.core.utils.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.R;

/**
 * RecyclerView Item divider created from arguments regarding the dividers need
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {
    /**
     * list_line_divider when list is true, otherwise line_divider; the constructors differ only in
     * side padding.
     */
    private Drawable mDivider;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    /**
     * Divider without padding
     * @param res resources used to load the divider
     * @param list is it a list or not application wide
     */
    public HorizontalDivider(Resources res, boolean list) {
        if(list)
            mDivider = res.getDrawable(R.drawable.list_line_divider);
        else
            mDivider = res.getDrawable(R.drawable.line_divider);
    }

    /**
     * Divider just with paddings from the start and the end of the recyclerView
     * @param res resources used to load the divider
     * @param list is it a list or not application wide
     * @param padding padding from the ends of the recyclerView
     */
    public HorizontalDivider(Resources res, boolean list, int padding) {
        if(list)
            mDivider = res.getDrawable(R.drawable.list_line_divider);
        else
            mDivider = res.getDrawable(R.drawable.line_divider);

        // Same inset on both ends, added on top of the RecyclerView's own padding.
        paddingLeft = padding;
        paddingRight = padding;
    }

    public HorizontalDivider(Resources res, boolean list, int padL, int padR) {
        if(list)
            mDivider = res.getDrawable(R.drawable.list_line_divider);
        else
            mDivider = res.getDrawable(R.drawable.line_divider);

        paddingLeft = padL;
        paddingRight = padR;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Insets stack: parent padding 8 plus paddingLeft 16 starts the line at x = 24.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;

        int childCount = parent.getChildCount();
        // Only attached children are decorated, each with one line, the last visible item
        // included.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Drawn just below each child and its bottom margin; no item offsets reserve this
            // space, so the line is painted over whatever lies there.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing HorizontalDivider; fields keep
     * their defaults of false and 0.
     */
    class Builder {
        private boolean drawFirst, drawLast;
        private int paddingLeft = 0, paddingRight = 0;

        public boolean isDrawLast() {
            return drawLast;
        }

        public boolean isDrawFirst() {
            return drawFirst;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }
    }
}
