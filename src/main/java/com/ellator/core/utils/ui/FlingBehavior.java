/*
 * Adjusts how an app bar reacts to flings coming from a nested scrolling view. onNestedPreScroll
 * records the direction of the latest scroll step in isPositive, and onNestedFling reads it to
 * align the fling's sign with that direction before handing it to the superclass, so the
 * pre-scroll must come first.
 */
package com.ellator.core.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;
    public FlingBehavior() {}

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Forces the sign to match the last scroll, e.g. velocityY 1200 after a dy of -5 becomes
        // -1200.
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // A RecyclerView returns -1 for a missing child, so this stays false; first position 5
            // exceeds 3 and gives true, position 2 gives false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after the superclass call, and a dy of 0 counts as not positive.
        isPositive = dy > 0;
    }
}
