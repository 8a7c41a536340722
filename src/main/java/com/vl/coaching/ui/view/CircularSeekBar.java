package com.vl.coaching.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.vl.coaching.app.analytic.trackers.CircularTrackerAnalytics;
import com.vl.coaching.util.UI;

/**
 * A round seek bar: a ring whose arc, drawn clockwise from the top, shows progress out of max, with
 * a thumb at the arc's end. Dragging around the ring sets the progress (reported with fromUser
 * true); a drag does not wrap past the top from max to 0 or back. Taps and drags are counted in
 * the tracker analytics when set.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private static final long ANIMATION_DURATION = 300;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float strokeWidth;
    private float thumbRadius;
    private int touchSlop;

    private int max = 100;
    private int progress;
    private OnCircularSeekBarChangeListener listener;
    private CircularTrackerAnalytics analytics;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private long downTime;
    private boolean dragging;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = UI.dpToPx(8);
        thumbRadius = UI.dpToPx(12);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.parseColor("#FFE0E0E0"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);

        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setAnalytics(CircularTrackerAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setCircleProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    /**
     * A max below 1 is taken as 1; the progress is clamped into the new range.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        if (progress > this.max) {
            updateProgress(this.max, false);
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The listener hears the progress even when it is the current one.
     */
    public void setProgress(int progress) {
        cancelAnimation();
        updateProgress(progress, false);
    }

    /**
     * Moves the arc to the given progress in a short animation. Each intermediate step is
     * reported with fromUser false; a target equal to the current progress is reported at once.
     */
    public void animateToProgress(int target) {
        cancelAnimation();
        int end = clamp(target);
        if (end == progress) {
            updateProgress(end, false);
            return;
        }
        animator = ValueAnimator.ofInt(progress, end);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Frames repeat a step; each step is reported once.
            if (value != progress) {
                updateProgress(value, false);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    /**
     * A drag is reported only when it changes the progress; a progress set by code always is.
     */
    private void updateProgress(int value, boolean fromUser) {
        int newProgress = clamp(value);
        if (fromUser && newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = UI.dpToPx(200);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = Math.max(strokeWidth / 2, thumbRadius);
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, 0, 360, false, circlePaint);
        float sweep = 360f * progress / max;
        // Angle 0 of drawArc is at three o'clock; -90 starts the arc at the top.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float radius = arcRect.width() / 2;
        float thumbX = (float) (arcRect.centerX() + radius * Math.cos(angle));
        float thumbY = (float) (arcRect.centerY() + radius * Math.sin(angle));
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                dragging = false;
                cancelAnimation();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveTo(event.getX(), event.getY());
                    if (analytics != null) {
                        analytics.circularSpinned(event.getEventTime() - downTime);
                    }
                } else {
                    // A tap jumps to the touched point.
                    moveTo(event.getX(), event.getY());
                    if (analytics != null) {
                        analytics.circularTapped();
                    }
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Turns the touch point into a progress by its angle clockwise from the top. A step of more
     * than half the ring is a crossing of the top, which stops at max or 0 instead of wrapping.
     */
    private void moveTo(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX())) + 90;
        if (angle < 0) {
            angle += 360;
        }
        int newProgress = (int) Math.round(angle / 360 * max);
        if (dragging && Math.abs(newProgress - progress) > max / 2) {
            newProgress = progress > max / 2 ? max : 0;
        }
        updateProgress(newProgress, true);
    }
}
