/*
 * Keeps one float value in a fixed range in sync between a circular seek bar and an editable text
 * field, with plus and minus buttons. Subclasses supply the range, step, initial value and unit
 * label through PickerConfiguration. Dragging the bar goes through updatePickerValue, which
 * refreshes both views. Typing goes through ValueTextWatcher, which moves only the bar. Plus and
 * minus add one step per click, and a long press repeats the step every REP_DELAY ms until the
 * finger lifts. The save icon is on only while the value is in range.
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
import com.vl.coaching.ui.view.CircularSeekBar;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class CircularRangeAddLogFragment<T extends BaseLog> extends AddLogFragment<T>
    implements CircularSeekBar.OnCircularSeekBarChangeListener, View.OnLongClickListener, View
    .OnTouchListener, TextView.OnEditorActionListener
{
    /**
     * Milliseconds between repeated steps while plus or minus is held, so about 20 steps per
     * second.
     */
    private static final long REP_DELAY = 50;

    protected CircularTrackerAnalytics analytics;
    private CircularSeekBar circularIndicator;
    private TextView unitsIndicator;
    private EditText valueIndicator;
    /**
     * Pending long-press repeater; it is non-null only while a button is held, so onTouch can
     * cancel it.
     */
    private Runnable updater;

    /**
     * Last accepted value; typed text that is out of range leaves it unchanged.
     */
    private float currentPickerValue = 0;

    /**
     * Held in a field so the same instance can be removed and re-added around programmatic text
     * updates.
     */
    private TextWatcher valueTextWatcher = new ValueTextWatcher();

    public float getCurrentPickerValue() {
        return currentPickerValue;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circularIndicator = view.findViewById(R.id.circular_indicator);
        valueIndicator = view.findViewById(R.id.value_indicator);
        // A "%" label uses the percent text view, and any other label uses the minutes view.
        if (getConfiguration().getValueLabel().equals("%")) {
            unitsIndicator = view.findViewById(R.id.percent_text);
        } else {
            unitsIndicator = view.findViewById(R.id.minutes_text_view);
        }
        ImageView incView = view.findViewById(R.id.plus);
        incView.setVisibility(View.VISIBLE);
        incView.setOnClickListener(this);
        incView.setOnLongClickListener(this);
        incView.setOnTouchListener(this);
        incView.setEnabled(true);

        ImageView decView = view.findViewById(R.id.minus);
        decView.setVisibility(View.VISIBLE);
        decView.setOnClickListener(this);
        decView.setOnLongClickListener(this);
        decView.setOnTouchListener(this);
        decView.setEnabled(true);

        // The separator comes from the app's current language tag, so the key listener accepts a
        // comma wherever that language uses one.
        char decimalSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();
        valueIndicator.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
        valueIndicator.setFilters(getIndicatorInputFilters());
        valueIndicator.addTextChangedListener(valueTextWatcher);
        valueIndicator.setOnEditorActionListener(this);
        valueIndicator.setGravity(Gravity.CENTER);
        // The bar's maximum is the number of steps in the range.
        circularIndicator.setMax(getSeekBarMaxValue());
        circularIndicator.setOnSeekBarChangeListener(this);

        // The label is set only as a hint; enableSave fills the text and disableSave empties it,
        // so the hint shows while input is invalid.
        unitsIndicator.setText("");
        unitsIndicator.setHint(getConfiguration().getValueLabel());

        initialValues();
        analytics = new CircularTrackerAnalytics(getTrackerType());
        circularIndicator.setAnalytics(analytics);
    }

    @Override
    protected void setDefaultValues() {
        enableSave();
        updatePickerValue(getConfiguration().getInitialValue());
    }

    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean
        fromUser) {
        // Only user drags are converted back, e.g. position 7 with start 0 and step 0.5 gives 3.5.
        if (fromUser) {
            updatePickerValue(getPickerValueBySeekBarPosition(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
        // Starting a drag takes the focus off the text field and closes the keyboard so it does
        // not compete with the bar.
        removeCursor(valueIndicator);
        Utils.hideKeyboard(valueIndicator);
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Lifting or cancelling the touch on plus or minus stops the repetition. Returning false
        // lets click and long-click handling still run.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() ==
            MotionEvent.ACTION_CANCEL) {
            int id = view.getId();
            if (id == R.id.minus || id == R.id.plus) {
                if (updater != null && getView() != null) {
                    getView().removeCallbacks(updater);
                    updater = null;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.minus:
                incValue(-getConfiguration().getRangeStep());
                break;
            case R.id.plus:
                incValue(getConfiguration().getRangeStep());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press. The first step is posted at once, and
        // LongClickValueUpdater then reposts itself.
        switch (view.getId()) {
            case R.id.minus:
                updater = new LongClickValueUpdater(-getConfiguration().getRangeStep());
                break;
            case R.id.plus:
                updater = new LongClickValueUpdater(+getConfiguration().getRangeStep());
                break;
            default:
                return false;
        }
        if (getView() != null) {
            getView().post(updater);
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo
            .IME_ACTION_DONE) {
            removeCursor(textView);
            Utils.hideKeyboard(textView);
            return true;
        }
        return false;
    }

    protected abstract PickerConfiguration getConfiguration();

    @Override
    protected void onApplyResource(TrackerResource trackeResource) {
        super.onApplyResource(trackeResource);
        if (trackeResource != null) {
            circularIndicator.setCircleProgressColor(trackeResource.mainColor(getTrackerType()));
        }
    }

    /**
     * The single path for setting a new value: it stores the value, animates the bar, rewrites the
     * text and re-enables save.
     */
    private void updatePickerValue(float newValue) {
        currentPickerValue = newValue;
        updateSeekBar(newValue);
        updateIndicator(newValue);
        enableSave();
    }

    private void updateSeekBar(float pickerValue) {
        int seekBarPosition = getSeekBarPosition(pickerValue);
        circularIndicator.animateToProgress(seekBarPosition);
    }

    private void updateIndicator(float value) {
        String strValue = formatValue(value);

        // The watcher is detached so this programmatic text change does not run afterTextChanged
        // and move the bar a second time. Selection puts the cursor at the end.
        valueIndicator.removeTextChangedListener(valueTextWatcher);
        valueIndicator.setText(strValue);
        valueIndicator.setSelection(strValue.length());
        valueIndicator.addTextChangedListener(valueTextWatcher);
    }

    private int getSeekBarMaxValue() {
        // Counts whole steps in the range, e.g. start 0, end 10 and step 0.5 give 20 positions.
        return (int) ((getConfiguration().getRangeEnd() - getConfiguration().getRangeStart()) /
            getConfiguration().getRangeStep());
    }

    private int getSeekBarPosition(float pickedValue) {
        // Truncates to the step below, e.g. value 3.7 with start 0 and step 0.5 gives 7.4, which
        // becomes position 7.
        return (int) ((pickedValue - getConfiguration().getRangeStart()) / getConfiguration().getRangeStep());
    }

    private float getPickerValueBySeekBarPosition(int position) {
        return position * getConfiguration().getRangeStep() + getConfiguration().getRangeStart();
    }

    private InputFilter[] getIndicatorInputFilters() {
        return new InputFilter[]{new FloatInputFilter(3, 1, 0f, getConfiguration().getRangeEnd())};
    }

    private boolean isValidPickerValue(float value) {
        // Both ends are inclusive.
        return value >= getConfiguration().getRangeStart() && value <= getConfiguration()
            .getRangeEnd();
    }

    private String formatValue(float value) {
        // Drops a zero fraction and keeps one decimal, e.g. 2.0 shows as "2" and 2.34 as "2.3".
        return new DecimalFormat("0.#").format(value);
    }

    private void incValue(float delta) {
        // The sum goes through decimal strings so that repeated steps such as 0.1 give 0.3 after
        // three steps, without float rounding error piling up. A sum outside the range is ignored.
        float newValue = new BigDecimal(Float.toString(currentPickerValue))
            .add(new BigDecimal(Float.toString(delta))).floatValue();
        if (isValidPickerValue(newValue)) {
            updatePickerValue(newValue);
        }

        removeCursor(valueIndicator);
        Utils.hideKeyboard(valueIndicator);
    }

    // Toggling focusability drops the focus and hides the text cursor
    private void removeCursor(View view) {
        if (view.isFocused()) {
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
        }
    }

    private void enableSave() {
        enablePostLogIcon(true);
        unitsIndicator.setText(getConfiguration().getValueLabel());
    }

    private void disableSave() {
        enablePostLogIcon(false);
        unitsIndicator.setText("");
    }

    /**
     * Supplied by subclasses. The step must be non-zero, because it is used as a divisor.
     */
    public interface PickerConfiguration {
        float getInitialValue();

        float getRangeStart();

        float getRangeEnd();

        float getRangeStep();

        String getValueLabel();
    }

    private class LongClickValueUpdater implements Runnable {
        private float delta;

        LongClickValueUpdater(final float delta) {
            this.delta = delta;
        }

        @Override
        public void run() {
            // Each run applies one step and schedules the next; out-of-range steps are skipped,
            // but repetition continues until onTouch removes it.
            incValue(delta);
            if (getView() != null) {
                getView().postDelayed(updater, REP_DELAY);
            }
        }
    }

    private class ValueTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Parsing may return null for text that is not a number. Null or out-of-range input
            // disables save and keeps the last valid value.
            Float value = Utils.parseFloat(editable.toString());
            if (value != null && isValidPickerValue(value)) {
                currentPickerValue = value;
                updateSeekBar(value);
                enableSave();
            } else {
                disableSave();
            }
        }
    }
}
