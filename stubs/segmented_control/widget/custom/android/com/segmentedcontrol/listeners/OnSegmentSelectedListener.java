// Stand-in for the SegmentedControl widget (RobertApikyan, not served here): a row of text
// segments, one selected at a time; no animation.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentSelectedListener<D> {
    /**
     * On a change of selection the old segment is reported first (false, false), then the new one
     * (true, false); selecting the selected segment again reports (true, true).
     */
    void onSegmentSelected(SegmentViewHolder<D> segmentViewHolder, boolean isSelected, boolean isReselected);
}
