/*
 * Binds an integer EditText to a listener. Each text change is parsed and reported, and empty or
 * unparsable text is reported as 0. The constructor installs an IntegerInputFilter built with 0
 * and maxValue. It raises the text to minValue when the user finishes with the field, either
 * through the Next or Done editor action or by leaving the field. clear() drops the field
 * reference, after which validation does nothing.
 */
package com.vl.coaching.tracker.trackerUtils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellator.progress.trackerUtils.IntegerInputFilter;

public class InputValueHandler implements TextWatcher {
    private final int minValue;
    private OnValueChangedListener listener;
    private EditText valueField;

    public interface OnValueChangedListener {
        void onValueChanged(final EditText field, final int value);
    }


    public InputValueHandler(final EditText valueField, final int minValue, final int maxValue, final OnValueChangedListener listener) {
        // A null listener throws AssertionError, so the final minValue is assigned only on the
        // path that succeeds.
        if (listener != null) {
            this.valueField = valueField;
            this.minValue = minValue;
            this.listener = listener;
            this.valueField.setFilters(new InputFilter[]{new IntegerInputFilter(0, maxValue)});
            this.valueField.addTextChangedListener(this);
            this.valueField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                        validateValue();
                        // Turning focusability off drops focus from the field, and turning it back
                        // on lets the user tap into the field again.
                        if (valueField.isFocused()) {
                            valueField.setFocusableInTouchMode(false);
                            valueField.setFocusable(false);
                            valueField.setFocusableInTouchMode(true);
                            valueField.setFocusable(true);
                        }
                    }
                    // The keyboard is hidden after any editor action, not only Next or Done, and
                    // returning true consumes the action.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(valueField.getWindowToken(), 0);

                    return true;
                }
            });

            this.valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        validateValue();
                    }
                }
            });
        } else throw new AssertionError("null listener");
    }

    private void validateValue() {
        if (valueField != null) {
            int currentNum;
            try {
                // Empty or non-numeric text counts as 0, so with minValue 5 an empty field becomes
                // "5".
                currentNum = Integer.valueOf(valueField.getText().toString());
            } catch (NumberFormatException e) {
                currentNum = 0;
            }
            if (currentNum < minValue) {
                // setText fires afterTextChanged, so the listener also receives the corrected
                // value.
                valueField.setText(String.valueOf(minValue));
            }
        }
    }

    public void clear() {
        valueField = null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int currentNum;
        try {
            // Parsing works the same way as in validateValue: an empty field yields 0, and the
            // listener is called even when the value is below minValue.
            currentNum = Integer.valueOf(editable.toString());
        } catch (NumberFormatException e) {
            currentNum = 0;
        }
        listener.onValueChanged(valueField, currentNum);
    }

}
