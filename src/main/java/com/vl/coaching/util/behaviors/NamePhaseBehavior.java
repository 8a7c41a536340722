/*
 * Slides the name text view between two positions as the anchor view moves, and lets it wrap to
 * five lines only while it sits at its start height. On each anchor change it fills unset cached
 * values via initProperties. It then divides the anchor's Y by the anchor's first-seen Y to get a
 * fraction that sets both X and Y.
 */
package com.vl.coaching.util.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.vl.coaching.R;
import com.vl.coaching.util.L;

public class NamePhaseBehavior extends CoordinatorLayout.Behavior<TextView> {
    private static final String TAG = "behavior";
    private final Context mContext;
    private float startParentPosition;
    private int maxScrollDistance;
    private int startYPosition;
    private int finalYPosition;
    private int finalXPosition;
    private int  startXPosition ;

    public NamePhaseBehavior(Context context, AttributeSet attrs) {
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency) {
        return dependency.getId() == R.id.anchorView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency) {
        initProperties(child,dependency);

        // A fraction of 1 means the anchor is at or below its first position, which leaves the
        // text at its start coordinates.
        float scrollPercentage = (dependency.getY() / maxScrollDistance);
        if (scrollPercentage > 1.0f) {
            scrollPercentage = 1.0f;
        }
        L.i("finalYPosition = "+finalYPosition, new Object[0]);
        float yDistance = startYPosition - finalYPosition;
        float  yPosition = startYPosition - (yDistance * (1 - scrollPercentage));

        float xDistance = startXPosition - finalXPosition;
        // Same interpolation as for Y: with start X 200, final X 40 and fraction 0.25, X becomes
        // 200 - 160 * 0.75 = 80.
        float xPosition = startXPosition - (xDistance * (1 - scrollPercentage));

        child.setX(xPosition);
        child.setY(yPosition);

        // The exact match holds only when the fraction is 1, so any scroll away from the start
        // collapses the text to one line.
        if (child.getY() == startYPosition) {
            child.setMaxLines(5);
        } else {
            child.setMaxLines(1);
        }

        return true;
    }

    private void initProperties(TextView child,View dependency) {
        if (startParentPosition == 0) {
            startParentPosition = dependency.getY();
            maxScrollDistance = (int) startParentPosition;
        }
        if(startYPosition == 0){
            startYPosition =  mContext.getResources().getDimensionPixelOffset(R.dimen.dp_24);
        }
        if(finalYPosition == 0){
            finalYPosition = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_13);
        }
        if(startXPosition == 0){
            // Start X comes from the text view's own X on the first callback rather than from a
            // resource.
            startXPosition = (int) child.getX();
        }
        if(finalXPosition == 0){
            finalXPosition = mContext.getResources().getDimensionPixelOffset(R.dimen.home_page_margin_left_rtl);
        }
    }



}
