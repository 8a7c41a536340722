/*
 * Sends touches that fall inside a shown ChartPopup marker to the marker instead of the chart.
 * Touches elsewhere, or any touch while no marker is shown, go to the chart's usual handling.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;

public class CustomCombinedChart extends CombinedChart {

    public CustomCombinedChart(Context context) {
        super(context);
    }

    public CustomCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Forwards touches inside the shown marker to the marker itself
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (isShowingMarker()) {
            ChartPopup popup = (ChartPopup) getMarker();
            // The rectangle is the top-left corner that ChartPopup records in draw plus its size;
            // the cast requires every marker on this chart to be a ChartPopup.
            Rect chartPopupRect = new Rect((int)popup.drawingPosX, (int)popup.drawingPosY,
                    (int)popup.drawingPosX + popup.getWidth(),
                    (int) popup.drawingPosY + popup.getHeight());
            if (chartPopupRect.contains((int) event.getX(), (int) event.getY())) {
                popup.dispatchTouchEvent(event);
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    private boolean isShowingMarker() {
        // A marker counts as shown only when one is set, marker drawing is on and some value is
        // highlighted.
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }
}
