/*
 * Base screen for adding a log whose value is entered either in a text field or by dragging a
 * circular seek bar, with optional plus and minus buttons. The text field and the seek bar stay in
 * step. Text edits animate the bar to value divided by the circular increment, and user drags
 * write progress times the increment back as text. Subclasses supply the range, default, units and
 * tracker type. They pick float, grouped-integer or plus/minus modes through the protected
 * setters, which must run before onViewCreated and initialValues read the flags. A long press on a
 * button repeats the step every REP_DELAY ms until the finger lifts, and usage is reported to
 * CircularTrackerAnalytics.
 */
package com.vl.coaching.tracker;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.CircularTrackerAnalytics;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.trackerUtils.FloatInputFilter;
import com.ellator.progress.trackerUtils.IntegerInputFilter;
import com.vl.coaching.ui.view.CircularSeekBar;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Utils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class CircularAddLogFragment<T extends BaseLog> extends AddLogFragment<T>
        implements CircularSeekBar.OnCircularSeekBarChangeListener, TextWatcher, TextView.OnEditorActionListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Milliseconds between repeated steps while a plus or minus button is held.
     */
    private static final long REP_DELAY = 50;

    private CircularSeekBar circularIndicator;
    private EditText valueIndicator;
    private TextView unitsIndicator;
    private ImageView buttonPlus;
    private ImageView buttonMinus;
    /**
     * Mode flags, each only ever switched on through its protected setter.
     */
    private boolean isFloat = false;
    private boolean useGroupingFormatting = false;
    private boolean isPlusMinusButton = false;
    private View rootView;
    /**
     * The repeating step currently posted for a held button. It is null when no long press is
     * active.
     */
    private Runnable updater;
    // Delta variables just to measure long clicking behaviour
    private boolean isLongClicking = false;
    /**
     * Holds the System.currentTimeMillis() value when the long press began, not a duration. The
     * duration is computed on release in onTouch.
     */
    private long clickingDuration;
    protected CircularTrackerAnalytics analytics;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        circularIndicator = view.findViewById(R.id.circular_indicator);
        valueIndicator = view.findViewById(R.id.value_indicator);
        unitsIndicator = view.findViewById(R.id.minutes_text_view);
        circularIndicator.setOnSeekBarChangeListener(this);
        valueIndicator.addTextChangedListener(this);
        valueIndicator.setOnEditorActionListener(this);

        // Buttons are only looked up and wired here. Once the flag is set, enableButtons
        // dereferences them, so setPlusMinusButton must be called before this point.
        if (isPlusMinusButton) {
            buttonPlus = view.findViewById(R.id.plus);
            buttonMinus = view.findViewById(R.id.minus);
            buttonPlus.setVisibility(View.VISIBLE);
            buttonMinus.setVisibility(View.VISIBLE);
            buttonPlus.setOnClickListener(this);
            buttonMinus.setOnClickListener(this);
            buttonPlus.setOnLongClickListener(this);
            buttonMinus.setOnLongClickListener(this);
            buttonPlus.setOnTouchListener(this);
            buttonMinus.setOnTouchListener(this);
            initValueIndicatorBehavior();
        }

        // Analytics
        analytics = new CircularTrackerAnalytics(getTrackerType());
        circularIndicator.setAnalytics(analytics);
    }

    private void initValueIndicatorBehavior() {
        // In plus/minus mode this replaces the editor-action listener set above, because a view
        // keeps one such listener. DONE is then reported to analytics, and returning false hands
        // the action back to the default handling instead of hiding the keyboard through
        // onEditorAction.
        valueIndicator.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                moveTrackerCursorToTheEnd();
            }
        });
        valueIndicator.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this.analytics.trackerInputSaved();
            }
            return false;
        });
        valueIndicator.setOnClickListener(v -> {
            this.analytics.trackerInputTapped();
            moveTrackerCursorToTheEnd();
        });
    }

    private void moveTrackerCursorToTheEnd() {
        this.valueIndicator.setSelection(this.valueIndicator.getText().length());
    }

    @Override
    protected void initialValues() {
        super.initialValues();
        // The accepted characters are the digits plus the decimal separator of the app's current
        // language, so a comma locale can type "2,5".
        if (isFloat) {
            char commaSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();
            valueIndicator.setKeyListener(DigitsKeyListener.getInstance("0123456789"+ commaSeparator));
            final Float minValue = (float) getMinValue();
            final Float maxValue = (float) getMaxValue();
            valueIndicator.setFilters(new InputFilter[]{new FloatInputFilter(4, 1, minValue, maxValue)});
        } else {
            valueIndicator.setFilters(new InputFilter[]{new IntegerInputFilter(getMinValue(), getMaxValue(), useGroupingFormatting)});
        }
        // The seek bar counts steps, not values. With max 300 and increment 5 it gets 60 steps,
        // and progress 12 stands for 60.
        circularIndicator.setMax(getMaxValue()/getCircularIncrement());
        unitsIndicator.setText("");
        unitsIndicator.setHint(getUnitsName());

        enableButtons();
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        final int viewId = view.getId();
        if (viewId == R.id.minus) {
            incValue(-getButtonsIncrement());
            analytics.minusClicked();
        } else if (viewId == R.id.plus) {
            incValue(getButtonsIncrement());
            analytics.plusClicked();
        }
    }

    @Override
    protected void onApplyResource(final TrackerResource trackeResource) {
        super.onApplyResource(trackeResource);
        if (trackeResource != null) {
            circularIndicator.setCircleProgressColor(trackeResource.mainColor(getTrackerType()));
        }
    }

    @Override
    protected void setDefaultValues() {
        // Integer division, so a default of 12 with increment 5 starts the bar at step 2. The
        // float default is formatted, then parsed back, so analytics records the value exactly as
        // displayed.
        circularIndicator.setProgress(getDefaultValue()/getCircularIncrement());
        String value;
        if (this.isFloat){
            value = Strings.formatFloat(getDefaultFloatValue());
            Float parsedValue = Utils.parseFloat(value);
            if(parsedValue!=null){
                analytics.setDefaultValue(parsedValue);
            }
        }else{
            value = formatValue(getDefaultValue());
        }

        setValueIndicatorText(value);

        enableButtons();
    }

    /**
     * Setting text fires afterTextChanged, which moves the seek bar. Clearing and re-requesting
     * focus makes the field gain focus again, which in plus/minus mode moves the cursor to the
     * end.
     */
    private void setValueIndicatorText(final String text) {
        valueIndicator.setText(text);
        rootView.clearFocus();
        valueIndicator.requestFocus();
    }

    public float getButtonsIncrement() {
        return 1.0f;
    }

    abstract protected int getMinValue();

    abstract protected int getMaxValue();

    abstract protected int getDefaultValue();

    abstract protected String getUnitsName();

    public int getCircularIncrement() {
        return 1;
    }

    @Override
    abstract protected int getTrackerType();

    protected int getTrackedValue() {
        return getInputTrackedValue();
    }

    protected float getTrackedFloatValue() {
        Float parsedValue = Utils.parseFloat(valueIndicator.getText().toString());
        // When the text is not a float, this falls back to the integer parse, which yields 0 for
        // empty or invalid text.
        return (parsedValue!= null) ? parsedValue : getTrackedValue();
    }

    /**
     * Empty or unparsable text yields 0, and grouped text is parsed with the grouping-aware
     * helper.
     */
    protected int getInputTrackedValue() {
        int trackedValue =0;
        try {
            final String value = valueIndicator.getText().toString();
            trackedValue = useGroupingFormatting ? Strings.parseNumberWithGrouping(value) : Integer.valueOf(value);
        } catch (NumberFormatException ignored) {}
        return trackedValue;
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
        Utils.hideKeyboard(valueIndicator);
    }

    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
        if (fromUser) {
            setValueIndicatorText(formatValue(progress*getCircularIncrement()));
        }
        if (progress == 0) {
            unitsIndicator.setText("");
            unitsIndicator.setHint(getUnitsName());
        } else {
            unitsIndicator.setText(getUnitsName());
        }
        boolean hasValue = (progress != 0);
        // In float mode a value below one step, such as 0.5, still maps to progress 0. Whether
        // posting is allowed therefore depends on the text parsing, not on the progress.
        if (isFloat) {
            hasValue = Utils.parseFloat(valueIndicator.getText().toString()) != null;
        }

        enableButtons();
        enablePostLogIcon(hasValue);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String pre = editable.toString();
        // Empty text is left-aligned so the hint shows normally, and any value is right-aligned.
        if (pre.length() == 0) {
            valueIndicator.setGravity(Gravity.LEFT);
        } else {
            valueIndicator.setGravity(Gravity.RIGHT);
        }

        int value = 0;
        String preStripped = pre;
        try {
            if (isFloat) {
                Float parsedValue = Utils.parseFloat(pre);
                // The fractional part is dropped for the bar only, so 2.7 becomes 2.
                value = parsedValue != null ?  parsedValue.intValue()  : 0;
            } else {
                if (useGroupingFormatting) {
                    // Grouping separators of the default locale are stripped before parsing, so
                    // "1,234" parses as 1234 where the comma is the separator.
                    final char groupingSeparator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
                    preStripped = preStripped.replace(groupingSeparator + "", "");
                }
                value = Integer.parseInt(preStripped);
            }
        } catch (NumberFormatException ignored) {}

        // The text is rewritten through formatValue with this watcher detached, so the setText
        // does not re-enter this method. The cursor is then put at the end. Unparsable non-empty
        // text is rewritten as the formatted 0.
        if (useGroupingFormatting && preStripped.length() > 0) {
            final String value_format = formatValue(value);
            valueIndicator.removeTextChangedListener(this);
            setValueIndicatorText(value_format);
            final String value_post = valueIndicator.getText().toString();
            valueIndicator.setSelection(value_post.length());
            valueIndicator.addTextChangedListener(this);
        }
        enableButtons();
        // Integer division truncates, so 12 with increment 5 animates to step 2.
        circularIndicator.animateToProgress(value/getCircularIncrement());
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // NEXT and DONE both hide the keyboard and are consumed, so no further action (such as
        // moving focus) runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            Utils.hideKeyboard(textView);
            return true;
        }
        return false;
    }

    protected String formatValue(int value){
        return useGroupingFormatting ? Strings.formatNumberGrouping(value) : String.valueOf(value);
    }

    /**
     * The bounds are checked on the result. A step that would leave [min, max] is dropped and the
     * text stays as it was. In integer mode the sum is cast after adding, so 3 + 1.0f gives 4.
     */
    private void incValue(float valueIncrement) {
        if (isFloat) {
            float newTrackedValue = getTrackedFloatValue() + valueIncrement;
            if (newTrackedValue <= getMaxValue() && newTrackedValue >= getMinValue()) {
                setValueIndicatorText(Strings.formatFloat(newTrackedValue));
            }
        } else {
            int newTrackedValue = (int) (getTrackedValue() + valueIncrement);
            if (newTrackedValue <= getMaxValue() && newTrackedValue >= getMinValue()) {
                setValueIndicatorText(formatValue(newTrackedValue));
            }
        }

        Utils.hideKeyboard(valueIndicator);
        enableButtons();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int viewId = view.getId();
        // Lifting or cancelling on either button removes the pending repeat, ending the long-press
        // loop.
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                && (viewId == R.id.minus || viewId == R.id.plus)
                && updater != null && getView() != null) {
            getView().removeCallbacks(updater);
            updater = null;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            isLongClicking = false;
        }
        // Only a release, not a cancel, reports the hold time to analytics, for example pressed at
        // 1000 ms and released at 2500 ms gives 1500.
        if (isLongClicking && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            isLongClicking = false;
            long clickDuration = System.currentTimeMillis() - clickingDuration;
            if (viewId == R.id.plus) {
                analytics.plusLongClicked(clickDuration);
            }
            if (viewId == R.id.minus) {
                analytics.minusLongClicked(clickDuration);
            }
        }
        // Returning false lets the buttons' own click and long-click handling still receive the
        // events.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // The start time is taken only once per hold, so a repeated long-click callback keeps the
        // original start.
        if (!isLongClicking) {
            clickingDuration = System.currentTimeMillis();
            isLongClicking = true;
        }
        final int viewId = view.getId();
        if (viewId == R.id.minus) {
            updater = new LongClickValueUpdater(-getButtonsIncrement());
        } else if (viewId == R.id.plus) {
            updater = new LongClickValueUpdater(getButtonsIncrement());
        } else {
            return false;
        }
        if (getView() != null) {
            // Posting at once makes the first step happen as soon as the long press is recognised.
            // Returning true consumes the long press, so no extra onClick step follows on release.
            getView().post(updater);
        }
        return true;
    }

    private void enableButtons() {
        if (isPlusMinusButton) {
            if (isFloat) {
                // Plus is disabled when one more step would go past max: value 99, step 1, max 100
                // gives 100 <= 100, which is true. Minus is disabled only at exactly min.
                buttonPlus.setEnabled(getTrackedFloatValue() + getButtonsIncrement() <= getMaxValue());
                buttonMinus.setEnabled(getTrackedFloatValue() == getMinValue() ? false : true);
            } else {
                // Steps are whole units when the buttons increment is 1.0f, so plus stays enabled
                // up to max minus one step.
                buttonPlus.setEnabled(getTrackedValue() + getButtonsIncrement() <= getMaxValue());
                buttonMinus.setEnabled(getTrackedValue() == getMinValue() ? false : true);
            }
        }
    }

    protected void setUseFloat() {
        this.isFloat = true;
    }

    protected void setUseGroupingFormatting() {
        this.useGroupingFormatting = true;
    }

    protected void setPlusMinusButton() {
        this.isPlusMinusButton = true;
    }

    /**
     * By default the float default is just the integer default, and float subclasses may override
     * it.
     */
    protected float getDefaultFloatValue(){
        return getDefaultValue();
    }

    private class LongClickValueUpdater implements Runnable {
        private float delta;

        LongClickValueUpdater(final float delta) {
            this.delta = delta;
        }

        @Override
        public void run() {
            // Each run steps once and then reposts the runnable held in updater, which is this one
            // while the hold lasts. Stepping thus continues every REP_DELAY ms until onTouch
            // removes the callbacks.
            incValue(delta);
            if (getView() != null) {
                getView().postDelayed(updater, REP_DELAY);
            }
        }
    }
}
