/*
 * Draws a progress value either as a row of circular dots or, when they do not fit, as a rounded
 * bar partly filled in the active colour. Attributes and setters fill in the progress, maximum,
 * dot-count limit, colours and dot size, and each setter then schedules a redraw or a new layout.
 * onMeasure takes its default width from the dot count and then decides the mode by whether all
 * progressMax dots fit the measured width. onDraw dispatches to drawDots or drawProgress, and both
 * read the width and height cached by onMeasure.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.vl.coaching.R;

public class FrequencyView extends View {

	private static final int DEFAULT_DOTS_MAX = 6;
	private static final int DEFAULT_DOTS = 4;
	private static final int DEFAULT_DOT_SIZE_DP = 4;

	/**
	 * Written by obtainAttributes, setProgressMax, setDotsMaxCount and onMeasure, so the last of
	 * these to run decides the drawing mode.
	 */
	private boolean isDotsMode = true;
	private int dotsMaxCount;
	private int progressMax;
	private int progress;

	private int colorInactive;
	private int colorActive;

	private int dotSizePx;
	private int dotSpacingPx;

	/**
	 * Cached by onMeasure and used by both draw methods, so they are zero until the first measure
	 * pass.
	 */
	private int width;
	private int height;

	private Paint paint;

	public FrequencyView(Context context) {
		super(context);
		constructor(null, 0);
	}

	public FrequencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor(attrs, 0);
	}

	public FrequencyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		constructor(attrs, defStyle);
	}

	/**
	 * Shared by all three constructors; the attributes must be read before the paint is created,
	 * because the paint starts in colorInactive.
	 */
	private void constructor(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FrequencyView, defStyle, 0);
		obtainAttributes(a);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorInactive);
	}

	private void obtainAttributes(TypedArray a) {
		float density = getResources().getDisplayMetrics().density;

		dotSizePx = (int) a.getDimension(5, DEFAULT_DOT_SIZE_DP * density);
		// Spacing is half the dot size, e.g. 4dp at density 2 gives an 8px dot with a 4px gap.
		dotSpacingPx = dotSizePx / 2;

		dotsMaxCount = a.getInt(2, DEFAULT_DOTS_MAX);
		progressMax = a.getInt(4, DEFAULT_DOTS);
		progress = a.getInt(3, DEFAULT_DOTS);

		isDotsMode = progressMax <= dotsMaxCount;

		colorActive = a.getColor(0, Color.BLUE);
		colorInactive = a.getColor(1, Color.GRAY);
	}

	public void setProgress(int progress) {
		if (this.progress == progress) return;
		// The early return compares against the raw argument, and the stored value is then clamped
		// to 0..progressMax.
		this.progress = limitValue(progress, 0, progressMax);
		invalidate();
	}

	public void setProgressMax(int progressMax) {
		if (this.progressMax == progressMax) return;
		this.progressMax = limitValue(progressMax, 0, Integer.MAX_VALUE);
		isDotsMode = this.progressMax <= dotsMaxCount;
		// A layout pass is requested rather than just a redraw, because the measured width and the
		// mode both depend on progressMax.
		requestLayout();
	}

	public void setDotsMaxCount(int dotsMaxCount) {
		this.dotsMaxCount = limitValue(dotsMaxCount, 0, Integer.MAX_VALUE);
		isDotsMode = progressMax <= this.dotsMaxCount;
		requestLayout();
	}

	public void setColorActive(int colorActive) {
		if (this.colorActive == colorActive) return;
		this.colorActive = colorActive;
		invalidate();
	}

	public void setColorActiveRes(int colorRes) {
		setColorActive(getColor(colorRes));
	}

	public void setColorInactive(int colorInactive) {
		if (this.colorInactive == colorInactive) return;
		this.colorInactive = colorInactive;
		invalidate();
	}

	public void setColorInactiveRes(int colorRes) {
		setColorInactive(getColor(colorRes));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDotsMode) {
			drawDots(canvas);
		} else {
			drawProgress(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = dotSizePx;
		// The default width fits at most dotsMaxCount dots, e.g. 6 dots of 8px with 4px gaps gives
		// 68px.
		int dotsCount = Math.min(dotsMaxCount, progressMax);
		int defaultWidth = getCalculatedDotsWidth(dotsCount);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(defaultWidth, widthSize);
		} else {
			width = defaultWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(defaultHeight, heightSize);
		} else {
			height = defaultHeight;
		}

		// The mode is re-decided using every progressMax dot. With 10 dots (116px) and a 68px
		// width, the view falls back to the bar.
		dotsCount = progressMax;
		int dotsWidth = getCalculatedDotsWidth(dotsCount);
		isDotsMode = dotsWidth <= width;

		setMeasuredDimension(width, height);
	}

	/**
	 * Dot i has its centre at radius + i*(size+spacing), and dots are drawn left to right until a
	 * centre passes the view's width.
	 */
	private void drawDots(Canvas canvas) {
		int dotsRadius = dotSizePx / 2;
		int dotsYCenter = height / 2;
		int incrementByX = dotSizePx + dotSpacingPx;

		int xCenter;

		for (int i = 0; i < progressMax; i++) {
			xCenter = dotsRadius + incrementByX * i;
			if (xCenter > width) {
				return;
			}

			// Dots whose 1-based index is at most progress are active, so progress 2 colours dots
			// 0 and 1.
			if (i + 1 > progress) {
				paint.setColor(colorInactive);
			} else {
				paint.setColor(colorActive);
			}
			canvas.drawCircle(xCenter, dotsYCenter, dotSizePx / 2, paint);
		}
	}

	/**
	 * First draws the full inactive track as a pill, with end circles joined by a rectangle of dot
	 * height, and then overlays the active part.
	 */
	private void drawProgress(Canvas canvas) {
		int dotsRadius = dotSizePx / 2;
		int dotsYCenter = height / 2;

		float radius = dotSizePx / 2;

		paint.setColor(colorInactive);
		canvas.drawCircle(dotsRadius, dotsYCenter, radius, paint);
		canvas.drawCircle(width - dotsRadius, dotsYCenter, radius, paint);
		canvas.drawRect(radius, dotsYCenter - dotsRadius, width - radius, dotsYCenter - dotsRadius + dotSizePx, paint);

		if (progress > 0) {
			float progressPercent = progress * 1.0f / progressMax;
			// The fill is proportional, e.g. width 200 with progress 3 of 10 gives 60px.
			int progressWidth = (int) (width * progressPercent);

			paint.setColor(colorActive);
			canvas.drawCircle(dotsRadius, dotsYCenter, radius, paint);
			// For short fills only the left cap is drawn, so the active end cap and rectangle are
			// skipped until the fill is wider than one dot.
			if (progressWidth > dotSizePx) {
				canvas.drawCircle(progressWidth - dotsRadius, dotsYCenter, radius, paint);
				canvas.drawRect(radius, dotsYCenter - dotsRadius, progressWidth - radius, dotsYCenter - dotsRadius + dotSizePx, paint);
			}
		}
	}

	private int getCalculatedDotsWidth(int dotsCount) {
		// n dots need n*size plus n-1 gaps; zero dots give 0.
		int dotsWidth = dotSizePx * dotsCount;
		if (dotsCount > 1) {
			dotsWidth += dotSpacingPx * (dotsCount - 1);
		}
		return dotsWidth;
	}

	private int getColor(int colorRes) {
		// From API 23 the theme-aware overload is used, with no theme, and older versions fall
		// back to the single-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getResources().getColor(colorRes, null);
		} else {
			return getResources().getColor(colorRes);
		}
	}

	/**
	 * Clamps value into min..max inclusive.
	 */
	private int limitValue(int value, int min, int max) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		}
		return value;
	}
}
