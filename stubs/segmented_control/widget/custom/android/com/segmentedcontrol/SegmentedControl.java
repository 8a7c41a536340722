// Stand-in for the SegmentedControl widget (RobertApikyan, not served here): a row of text
// segments, one selected at a time; no animation.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * Segments are TextViews showing String.valueOf(data), laid out in rows of columnCount (0: all in
 * one row). A tap or setSelectedSegment selects one and tells the listeners.
 */
public class SegmentedControl<D> extends LinearLayout {
    private final List<SegmentViewHolder<D>> holders = new ArrayList<>();
    private final List<TextView> views = new ArrayList<>();
    private final List<OnSegmentSelectedListener<D>> listeners = new ArrayList<>();
    private int selected = -1;
    private int columnCount;
    private boolean distributeEvenly;
    private int radius, strokeWidth, textVerticalPadding, textSizePx;
    private int selectedTextColor = Color.WHITE, unSelectedTextColor = Color.BLACK;
    private int selectedStrokeColor = Color.GRAY, unSelectedStrokeColor = Color.GRAY;
    private int selectedBackgroundColor = Color.GRAY, unSelectedBackgroundColor = Color.TRANSPARENT;
    private int selectionAnimationDuration;

    public SegmentedControl(Context context) { this(context, null); }

    public SegmentedControl(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void addSegments(List<D> segmentData) {
        for (D data : segmentData) {
            final int position = holders.size();
            holders.add(new SegmentViewHolder<>(data));
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(data));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> setSelectedSegment(position));
            views.add(view);
        }
        relayout();
    }

    public void removeAllSegments() {
        holders.clear();
        views.clear();
        selected = -1;
        relayout();
    }

    /** A position outside the segments is ignored. */
    public void setSelectedSegment(int position) {
        if (position < 0 || position >= holders.size()) return;
        if (position == selected) {
            notifyListeners(holders.get(position), true, true);
            return;
        }
        int old = selected;
        selected = position;
        restyle();
        if (old >= 0) notifyListeners(holders.get(old), false, false);
        notifyListeners(holders.get(position), true, false);
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener<D> listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnSegmentSelectListener(OnSegmentSelectedListener<D> listener) { listeners.remove(listener); }

    public void setColumnCount(int columnCount) { this.columnCount = columnCount; relayout(); }

    public void setDistributeEvenly(boolean distributeEvenly) { this.distributeEvenly = distributeEvenly; relayout(); }

    /**
     * In this stub the duration is only stored and never read, so a selection change restyles the
     * segments at once; the real widget animates the change of selection over this duration.
     */
    public void setSelectionAnimationDuration(int duration) { selectionAnimationDuration = duration; }

    public void setRadius(int radius) { this.radius = radius; restyle(); }

    public void setStrokeWidth(int width) { strokeWidth = width; restyle(); }

    public void setTextVerticalPadding(int padding) { textVerticalPadding = padding; restyle(); }

    /** In pixels. */
    public void setTextSize(int textSize) { textSizePx = textSize; restyle(); }

    public void setSelectedTextColor(int color) { selectedTextColor = color; restyle(); }

    public void setUnSelectedTextColor(int color) { unSelectedTextColor = color; restyle(); }

    public void setSelectedStrokeColor(int color) { selectedStrokeColor = color; restyle(); }

    public void setUnSelectedStrokeColor(int color) { unSelectedStrokeColor = color; restyle(); }

    public void setSelectedBackgroundColor(int color) { selectedBackgroundColor = color; restyle(); }

    private void notifyListeners(SegmentViewHolder<D> holder, boolean isSelected, boolean isReselected) {
        for (OnSegmentSelectedListener<D> l : new ArrayList<>(listeners)) l.onSegmentSelected(holder, isSelected, isReselected);
    }

    private void relayout() {
        for (int i = 0; i < getChildCount(); i++) ((ViewGroup) getChildAt(i)).removeAllViews();
        removeAllViews();
        int perRow = columnCount > 0 ? columnCount : Math.max(1, views.size());
        LinearLayout row = null;
        for (int i = 0; i < views.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(views.get(i), distributeEvenly
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        restyle();
    }

    private void restyle() {
        for (int i = 0; i < views.size(); i++) {
            boolean on = i == selected;
            TextView view = views.get(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(radius);
            bg.setColor(on ? selectedBackgroundColor : unSelectedBackgroundColor);
            bg.setStroke(strokeWidth, on ? selectedStrokeColor : unSelectedStrokeColor);
            view.setBackground(bg);
            view.setTextColor(on ? selectedTextColor : unSelectedTextColor);
            if (textSizePx > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            view.setPadding(view.getPaddingLeft(), textVerticalPadding, view.getPaddingRight(), textVerticalPadding);
            view.setSelected(on);
        }
    }
}
