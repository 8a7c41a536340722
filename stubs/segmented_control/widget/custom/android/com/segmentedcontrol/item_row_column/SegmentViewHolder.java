// Stand-in for the SegmentedControl widget (RobertApikyan, not served here): a row of text
// segments, one selected at a time; no animation.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

/** One segment's data, handed to OnSegmentSelectedListener. */
public class SegmentViewHolder<D> {
    private final D segmentData;

    public SegmentViewHolder(D segmentData) { this.segmentData = segmentData; }

    public D getSegmentData() { return segmentData; }
}
