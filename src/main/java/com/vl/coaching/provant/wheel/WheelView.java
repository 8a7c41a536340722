/*
 * Turns touches into pixel moves: the GestureDetector feeds drags straight into doScroll, while
 * flings and the final snap run a Scroller that the scrollStep runnable advances once per frame,
 * passing each change to doScroll. doScroll is where scrollingOffset becomes whole-item changes of
 * currentItem; isFlinging, isJustifying and isScrollingPerformed mark the running phase so a fling
 * ends in justify and justify ends in finishScrolling. Item views are rebuilt from the adapter
 * into a detached LinearLayout on every measure and draw, reusing earlier views, and drawn shifted
 * by scrollingOffset.
 */
package com.vl.coaching.provant.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.vl.coaching.provant.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker. It shows a few items of its adapter around the current one, which sits
 * between two lines in the middle. Dragging or flinging turns the wheel; each item that reaches
 * the middle becomes the current item (changing listeners are told at once), and when the wheel
 * stops it snaps to the nearest item and the scrolling listeners are told.
 */
public class WheelView extends View {

    /**
     * Whole items shown at once; the view asks for this many item heights, and buildItems adds one
     * more view above and one below.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the snap to the nearest item.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int LINE_COLOR = 0xFF9E9E9E;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** Pixels the items are moved down from their rest position (negative: up). */
    private int scrollingOffset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** Holds the views of the items drawn; it is measured and drawn by this view, never attached. */
    private LinearLayout itemsLayout;
    private final List<View> recycledItems = new ArrayList<>();
    /**
     * Views for out-of-range rows are pooled apart from real item views, told apart by a
     * Boolean.TRUE tag, so each kind goes back only to the adapter method that made it.
     */
    private final List<View> recycledEmptyItems = new ArrayList<>();
    /**
     * Index of the item of the first built view, three before currentItem; when it is negative,
     * the leading views are empty items.
     */
    private int firstShownItem;
    /**
     * Height of the first built view, used as the height of every item; 0 means the items must be
     * rebuilt before it is known.
     */
    private int itemHeight;

    private final Paint linePaint = new Paint();
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    /**
     * True from the first drag or fling until finishScrolling, so scrolling listeners hear start
     * and finish once each per gesture.
     */
    private boolean isScrollingPerformed;
    private boolean isJustifying;
    private boolean isFlinging;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Item views may change size with the data, so the height is dropped and measured
            // again on the next build.
            itemHeight = 0;
            clampCurrentItem();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Scroller y grows as the items move up, while doScroll takes positive as down, so the
            // difference runs from the last value to the current one.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Ends the run once it is within a pixel of its target, without waiting out the rest
            // of its duration.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            // While running, the step repeats on the next frame; a finished fling is followed by a
            // snap, and a finished snap ends the scrolling.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!isJustifying) {
                isFlinging = false;
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or snap stops it where it is; the release of that touch
                // then snaps again.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                    isJustifying = false;
                    isFlinging = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old minus the new finger position, so dragging down gives a
                // positive move, shifting the items down towards earlier ones.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                isFlinging = true;
                lastScrollY = 0;
                // Flings from 0 with bounds far out of reach, so only doScroll stops the wheel at
                // either end; the negated velocity matches the sign convention of scrollStep.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                post(scrollStep);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The old views and the pooled ones came from the previous adapter and are not offered to
        // the new one.
        itemsLayout.removeAllViews();
        recycledItems.clear();
        recycledEmptyItems.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at the index, clamped to the adapter's items, and tells the changing
     * listeners when it differs from the current one. Ignored while the wheel has no items.
     */
    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        scrollingOffset = 0;
        // With 10 items, index 15 selects item 9 and -2 selects item 0.
        changeCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, index)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    /** Keeps the current item within the items after the adapter changed, without notifying. */
    private void clampCurrentItem() {
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Listeners are called over a copy, so a listener may add listeners without breaking the
        // loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the items by delta pixels (positive: down, towards the earlier items). Every whole item
     * height passed changes the current item; the wheel stops at the first and the last item.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division rounds toward zero, so only whole item heights passed count, in either
        // direction; e.g. height 40, currentItem 5 and offset 90 give steps 2, item 3 and 10
        // pixels left over.
        int steps = scrollingOffset / height;
        int position = currentItem - steps;
        if (position < 0) {
            // At the first item the change is limited to the items above; e.g. at item 1 with
            // offset 90 and height 40 the wheel goes to item 0 and 50 pixels remain, clamped below
            // to 39.
            steps = currentItem;
            position = 0;
        } else if (position >= count) {
            steps = currentItem - count + 1;
            position = count - 1;
        }
        changeCurrentItem(position);
        scrollingOffset -= steps * height;
        // Past the ends the items move at most one item height.
        scrollingOffset = Math.max(-height + 1, Math.min(height - 1, scrollingOffset));
        invalidate();
    }

    /**
     * Snaps the items to the nearest whole item, then finishes the scrolling.
     */
    private void justify() {
        int height = getItemHeight();
        // With no offset there is nothing to animate, so the scrolling ends at once.
        if (scrollingOffset == 0 || height == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        int delta;
        boolean canGoUp = currentItem > 0;
        boolean canGoDown = currentItem < getItemsCount() - 1;
        // Past half an item towards a neighbour that exists, the move is completed; e.g. height 40
        // and offset 25 at item 4 moves 15 more, doScroll then selects item 3 and the offset
        // returns to 0. Otherwise the items go back to rest.
        if (scrollingOffset > height / 2 && canGoUp) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2 && canGoDown) {
            delta = -height - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // Marks the snap so scrollStep ends it with finishScrolling instead of snapping again.
        isJustifying = true;
        lastScrollY = 0;
        // The scroller gets -delta because scrollStep negates its moves, so doScroll receives
        // delta pixels in all.
        scroller.startScroll(0, 0, 0, -delta, SCROLL_DURATION);
        post(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches, without moving.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // Keeps a parent such as a scroll view from taking over a vertical drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector runs before the release check so a release that flings has already set
        // isFlinging; that fling snaps when it ends, and any other release or cancel snaps here.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFlinging) {
            justify();
        }
        return true;
    }

    /**
     * Fills the items layout with the items from one above to one below the shown ones, and lays
     * it out at the given width.
     */
    private void buildItems(int width) {
        // Current children go back to their pools before the rebuild, sorted by the tag set below.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            Object tag = child.getTag();
            if (Boolean.TRUE.equals(tag)) {
                recycledEmptyItems.add(child);
            } else {
                recycledItems.add(child);
            }
        }
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // 5 / 2 + 1 is 3, so seven views are built, for items currentItem - 3 to currentItem + 3;
        // at item 0 the first three are empty items.
        int half = VISIBLE_ITEMS / 2 + 1;
        firstShownItem = currentItem - half;
        int count = getItemsCount();
        for (int index = firstShownItem; index <= currentItem + half; index++) {
            View view = null;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, pop(recycledItems), itemsLayout);
            }
            if (view == null) {
                view = viewAdapter.getEmptyItem(pop(recycledEmptyItems), itemsLayout);
                if (view != null) {
                    view.setTag(Boolean.TRUE);
                }
            } else {
                view.setTag(null);
            }
            if (view != null) {
                // A view still attached elsewhere is detached first, since a view can have only
                // one parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                itemsLayout.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Rows match the given width when it is known and are otherwise measured at their natural
        // width; heights are always natural.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0),
                        width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    private static View pop(List<View> views) {
        return views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            // Builds items on demand when doScroll or justify runs before the next measure after
            // an adapter or data change.
            buildItems(getWidth());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Five item heights plus padding; e.g. items 40 high and no padding ask for 200.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilt on every frame so the views match currentItem, which doScroll may have changed.
        buildItems(width);
        if (itemHeight == 0) {
            return;
        }
        // Top of the middle row; e.g. a height of 200 and items 40 high give 80, so the lines are
        // drawn at 80 and 120.
        float centerTop = (getHeight() - itemHeight) / 2f;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Moves the currentItem view, three below the first built one, to the middle row and then
        // by scrollingOffset; the extra view above and below fills the gap the offset opens.
        canvas.translate(getPaddingLeft(), centerTop - (currentItem - firstShownItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Drawn after restore, so the lines are neither clipped by the padding nor moved with the
        // items.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }
}
