/*
 * Shows a ProgressBar whose width is split into equal parts by vertical divider lines, each
 * colored by whether the current progress has passed it. setParts stores the count and
 * invalidates; onDraw lets ProgressBar draw first, then paints the dividers on top. PROGRESS
 * exposes progress as a Property so property animators can drive it.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.vl.coaching.R;

public class PartitionProgressBar extends ProgressBar {

    private Paint paint;

    private int height;
    private int width;

    private int parts;

    private int dividerColorBackground;
    private int dividerColorProgress;

    /**
     * Lets ObjectAnimator.ofInt(bar, PROGRESS, from, to) animate progress through setProgress and
     * getProgress.
     */
    public static final Property<ProgressBar, Integer> PROGRESS =
            new Property<ProgressBar, Integer>(Integer.class, "progress") {
                @Override
                public void set(ProgressBar object, Integer value) {
                    object.setProgress(value);
                }

                @Override
                public Integer get(ProgressBar object) {
                    return object.getProgress();
                }
            };

    public PartitionProgressBar(Context context) {
        super(context);
        constructor();
    }

    public PartitionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public PartitionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    public void setParts(final int partsCount) {
        this.parts = partsCount;

        // Negative counts are clamped to zero, which turns dividers off.
        if (parts < 0) parts = 0;

        invalidate();
    }

    private void constructor() {
        paint = new Paint();

        // In the editor preview resources are skipped, so the stroke width stays default and both
        // colors stay 0.
        if (!isInEditMode()) {
            paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.task_item_stroke));
            dividerColorProgress = ContextCompat.getColor(getContext(),
                    R.color.home_screen_task_progress_divider_progress);
            dividerColorBackground = ContextCompat.getColor(getContext(),
                    R.color.home_screen_task_progress_divider_background);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no parts only the plain bar is drawn.
        if (parts <= 0) return;

        height = this.getHeight();
        width = this.getWidth();

        drawPartitionDividers(canvas);
    }

    private void drawPartitionDividers(Canvas canvas) {

        // Divider 0 sits at x = 0, so there are as many dividers as parts and none at the right
        // edge.
        for (int partNr = 0; partNr < parts; partNr++) {
            paint.setColor(isProgressPartitionDivider(partNr) ?
                    dividerColorProgress : dividerColorBackground);

            int x = getPartitionDividerX(partNr);
            canvas.drawLine(x, 0, x, height, paint);
        }

    }

    private boolean isProgressPartitionDivider(int partNr) {
        // A max of 0 colors all dividers as background and avoids dividing by zero below.
        if (this.getMax() == 0) return false;

        float dividerProgress = partNr / (parts * 1f);
        float progress = this.getProgress() / (this.getMax() * 1f);

        // Strict comparison: parts 4 and progress 50/100 color dividers at 0 and 0.25 as progress,
        // but not the one at 0.5.
        return progress > dividerProgress;
    }

    private int getPartitionDividerX(int partNr) {
        // Example: width 400 and 4 parts give x = 0, 100, 200, 300.
        return (int) (width * (partNr / (parts * 1f)));
    }

}
