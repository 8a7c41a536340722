/*
 * Wires an EditText for whole-number entry. An IntegerInputFilter caps typed values at 0..max, and
 * every text change is parsed and passed to the listener. The lower bound MIN is applied only when
 * editing finishes, on an IME Next or Done action or on focus loss, by resetting the text. Because
 * that reset goes through setText, it flows back through afterTextChanged, so the listener then
 * receives MIN.
 */
package com.ellator.progress.trackerUtils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class InputValueHandler implements TextWatcher {
  /**
   * Enforced only by validateValue, because the input filter uses 0 as its lower bound.
   */
  private final int MIN;

  private EditText mValueField;
  public interface OnValueChangedListener {
    void onValueChanged(EditText field, int value);
  }

  private OnValueChangedListener mListener;

  public InputValueHandler(EditText editText, int min, int max,
                           OnValueChangedListener l) {
    if (l == null) {
      throw new AssertionError("null listener");
    }
    mValueField = editText;
    MIN = min;
    mListener = l;

    // setFilters replaces any filters already set on the field.
    mValueField.setFilters(new InputFilter[]{new IntegerInputFilter(0, max)});
    mValueField.addTextChangedListener(this);
    mValueField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE) {
          validateValue();
          // Turning focusability off and back on drops focus from the field, which also fires the
          // focus listener below.
          if (editText.isFocused()) {
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
          }
        }
        //hide the keyboard
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden and true is returned for every action id, not only Next and Done.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        return true;
      }
    });
    mValueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          validateValue();
        }
      }
    });
  }

  private void validateValue() {
    if (mValueField != null) {
      int value = 0;
      try {
        value = Integer.valueOf(mValueField.getText().toString());
      } catch (NumberFormatException e) {

      }
      // Unparsable text, such as an empty field, counts as 0, so it is reset to MIN whenever MIN
      // is above 0.
      if (value < MIN) {
        mValueField.setText(String.valueOf(MIN));
      }
    }
  }

  public void clear() {
    mValueField = null;
  }

  @Override
  public void afterTextChanged(Editable s) {
    int value = 0;
    try {
      value = Integer.valueOf(s.toString());
    } catch (NumberFormatException e) {

    }
    // Sends 0 for empty or unparsable text. After clear() the field passed is null.
    mListener.onValueChanged(mValueField, value);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
