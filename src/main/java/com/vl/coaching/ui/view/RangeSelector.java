/*
 * Shows a segmented control of string segments with a fixed look set in init. initialize binds a
 * RangeSelectorUiModel: colors and segments are rebuilt only when the model id changes, the
 * previous model's listener is swapped for the new one, and the model's position is selected.
 * Detaching removes the current listener.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vl.coaching.R;
import com.vl.coaching.ui.uimodel.RangeSelectorUiModel;
import com.vl.coaching.util.Res;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class RangeSelector extends SegmentedControl<String> {

    private Context mContext;

    private RangeSelectorUiModel uiModel;

    public RangeSelector(Context context) {
        super(context);
        init(null, 0, context);
    }

    public RangeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public RangeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    private void init(AttributeSet attrs, int defStyle, Context context) {
        mContext = context;

        // Zero animation during setup; initialize sets 196 ms only after the first selection is
        // applied.
        setSelectionAnimationDuration(0);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setDistributeEvenly(true);
        setRadius(getResources().getDimensionPixelSize(R.dimen.sp_20));
        setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_0_63));
        setTextVerticalPadding(getResources().getDimensionPixelSize(R.dimen.dp_8));
        setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));
        setSelectedTextColor(Res.getColor(R.color.white));
    }

    public void initialize(RangeSelectorUiModel rangeSelectorUiModel) {
        // For the same id, colors and segments are kept and only the selection and listener are
        // refreshed.
        if (uiModel == null || uiModel.getId() != rangeSelectorUiModel.getId()) {

            setSelectedStrokeColor(rangeSelectorUiModel.getColor());
            setUnSelectedStrokeColor(rangeSelectorUiModel.getColor());
            setSelectedBackgroundColor(rangeSelectorUiModel.getColor());
            setUnSelectedTextColor(rangeSelectorUiModel.getColor());

            // One column per period value, so all segments share a single row.
            setColumnCount(rangeSelectorUiModel.getGraphPeriodValuesList().size());

            removeAllSegments();
            addSegments(rangeSelectorUiModel.getGraphPeriodValuesList());
        }

        // Removing the previous model's listener before replacing it keeps repeated initialize
        // calls from stacking listeners.
        if (uiModel != null && uiModel.getOnSegmentSelectedListener() != null) {
            removeOnSegmentSelectListener(uiModel.getOnSegmentSelectedListener());
        }
        uiModel = rangeSelectorUiModel;

        // The new listener is added after the selection is set, so it is not attached while this
        // selection is applied.
        setSelectedSegment(rangeSelectorUiModel.getSelectedPosition());
        addOnSegmentSelectListener(rangeSelectorUiModel.getOnSegmentSelectedListener());
        setSelectionAnimationDuration(196);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The model stays stored, so a later initialize with the same id skips rebuilding the
        // segments.
        if (uiModel != null && uiModel.getOnSegmentSelectedListener() != null) {
            removeOnSegmentSelectListener(uiModel.getOnSegmentSelectedListener());
        }

        super.onDetachedFromWindow();
    }

}
