/*
 * Moves, shrinks and re-pads the avatar view as the anchor view slides up. Each value is
 * interpolated between a start and a final value taken from dimension resources. The coordinator
 * calls onDependentViewChanged whenever the anchor moves. That method first fills any unset cached
 * values through initProperties, then divides the anchor's current Y by its first-seen Y to get
 * one fraction that drives position, square size and padding together.
 */
package com.vl.coaching.util.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.vl.coaching.R;

public class AvatarBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "behavior";
    private final Context mContext;
    /**
     * Anchor Y seen on the first change callback; later anchor positions are measured against it.
     */
    private float startParentPosition;
    private float startAvatarPadding;
    private float finalAvatarPadding;
    private int startYPosition;
    private int finalYPosition;
    private int finalHeight;
    private int startHeight;

    public AvatarBehavior(Context context, AttributeSet attrs) {
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.anchorView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        initProperties(dependency);
        // The fraction is 1 with the anchor at its first position and falls toward 0 as the anchor
        // rises; the cast truncates the base to whole pixels.
        float scrollPercentage = (dependency.getY() / (int) startParentPosition);
        if (scrollPercentage > 1.0f) {
            scrollPercentage = 1.0f;
        }
        float yDistance = startYPosition - finalYPosition;
        // At fraction 1 this gives startYPosition, at 0 finalYPosition; e.g. start 16, final 4 and
        // fraction 0.5 give 16 - 12 * 0.5 = 10.
        float yPosition = startYPosition - (yDistance * (1 - scrollPercentage));

        float heightDistance = startHeight - finalHeight;
        float heightToReduce = heightDistance * (1 - scrollPercentage);
        float paddingDistance = startAvatarPadding - finalAvatarPadding;
        float paddingToDecrease = startAvatarPadding - (paddingDistance * (1 - scrollPercentage));

        child.setY(yPosition);
        int padding = (int) paddingToDecrease;
        child.setPadding(padding, padding, padding, padding);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.height = (int) (startHeight - heightToReduce);
        // Width reuses the height value, so the avatar stays square while it shrinks.
        lp.width = (int) (startHeight - heightToReduce);
        child.setLayoutParams(lp);

        return true;
    }

    private void initProperties(View dependency) {
        // Zero marks a value not yet loaded, so each value is read once and then kept.
        if (startParentPosition == 0) {
            startParentPosition = dependency.getY();
        }
        if (startHeight == 0) {
            startHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.home_page_user_avatar);
        }
        if (finalHeight == 0) {
            finalHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.home_page_user_avatar_small);
        }
        if (startYPosition == 0) {
            startYPosition = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_default);
        }
        if (finalYPosition == 0) {
            // Centres the small avatar inside the toolbar height, so finalHeight must already be
            // filled when this line runs.
            finalYPosition = (mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_height) - finalHeight) / 2;
        }
        if (startAvatarPadding == 0) {
            startAvatarPadding = mContext.getResources().getDimension(R.dimen.home_page_user_avatar_padding);
        }
        if (finalAvatarPadding == 0) {
            finalAvatarPadding = mContext.getResources().getDimension(R.dimen.home_page_user_avatar_padding_small);
        }
    }



}
