/*
 * Acts as the chart marker for a tracker graph, refilling its root layout on each highlight with a
 * goal, blood glucose or general log popup. The choice depends on the entry's data type and the
 * model's tracker type. draw records where the marker really lands, and onTouchEvent uses that
 * position to spot taps in the bottom band, which open the log screen when more than five logs
 * exist. CustomCombinedChart forwards taps inside the marker here.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.R;
import com.vl.coaching.mylogs.LogActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.ui.view.graph.GoalPopupEntryUiModel;

public class ChartPopup extends MarkerView {

    public static final int maxNumberOfLogs = 5;

    /**
     * Field initializers run after MarkerView's constructor has inflated layoutResource, so this
     * lookup finds the root of that layout.
     */
    private LinearLayout layout = (LinearLayout) findViewById(R.id.chart_popup_root);
    private MPPointF mOffset;

    private ChartPopupUiModel model;
    private boolean isSeeMoreVisible;
    public float drawingPosX;
    public float drawingPosY;

    public ChartPopup(Context context, int layoutResource, ChartPopupUiModel uiModel) {
        super(context, layoutResource);
        this.model = uiModel;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Clearing first keeps one popup child for each highlighted entry.
        layout.removeAllViews();

        //Is it a goal star
        if (e.getData() instanceof GoalPopupEntryUiModel) {
            isSeeMoreVisible = false;
            showGoalStar(e, highlight);

        } else { //It is a log entry

            LinearLayout logPopup;
            // 17 is the blood glucose tracker
            if (model.getTrackerType() != TrackerType.BGTracker) {
                logPopup = new GeneralChartPopup(getContext(), e);
                // For example, seven logs give 7 > 5, so the See More band becomes tappable.
                isSeeMoreVisible = ((GeneralPopupUiModel) e.getData()).getList().size() > maxNumberOfLogs;
            } else {
                logPopup = new BGGraphPopup(getContext(), e, model);
            }

            layout.addView(logPopup);
            super.refreshContent(e, highlight);
        }
    }

    private void showGoalStar(Entry e, Highlight highlight) {

        GoalPopupEntryUiModel data = ((GoalPopupEntryUiModel) e.getData());
        GoalPopup goalPopup = new GoalPopup(getContext(), data.getMessage(), model.getTrackerType(), data.getTrackerColor());

        layout.addView(goalPopup);
        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
        if (mOffset == null) {
            // This is computed once and cached, centring the marker above the point: a 200x100
            // marker gets the offset (-100, -100).
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);

        MPPointF customOffset = getOffsetForDrawingAtPoint(posX, posY);
        // getOffsetForDrawingAtPoint may shift the offset to keep the marker inside the chart, so
        // these fields hold the marker's real top-left corner.
        drawingPosX = posX + customOffset.x;
        drawingPosY = posY + customOffset.y;
    }

    // Used to detect click on "See More"
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isSeeMoreVisible && seeMoreClicked(event)) {
                LogActivity.Companion.launch(getContext(), model.getTrackerType());
            }

            // Every release clears the highlight, which hides the marker.
            getChartView().highlightValue(null);
        }

        return super.onTouchEvent(event);
    }

    private boolean seeMoreClicked(MotionEvent event) {
        // The See More area is the bottom 120 pixels. With drawingPosY 300 and a height of 400, a
        // release between y 580 and 700 counts.
        float bottomY = drawingPosY + getHeight();
        return event.getY() < bottomY && bottomY - 120.0F < event.getY();
    }
}
