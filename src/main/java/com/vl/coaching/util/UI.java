/*
 * Groups stateless UI helpers: dp/px conversion from the app's display density, reading a view's
 * on-screen bounds, dimming disabled views, setting a checkbox without firing its listener,
 * coloring text on either side of a "|" marker, trimming text and parsing HTML per API level.
 * MedicationTextWatcher is the only stateful part: it is bound to one EditText and, on every edit,
 * rewrites the text so the parts before and after the locale's decimal separator stay within fixed
 * lengths.
 */
package com.vl.coaching.util;

import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.vl.coaching.App;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * UI helper methods class.
 */

public final class UI {

    private UI() {
    }

    /**
     * Delegates to the float overload so int and float inputs share the same density lookup and
     * rounding.
     */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * Scale is densityDpi / 160. With densityDpi 320, 10 dp gives 20 px, and Math.round rounds halves up.
     */
    public static int dpToPx(float dp) {
        // Density is read on every call rather than cached, so the result follows the current
        // display metrics.
        float densityDpi = App.get().getResources().getDisplayMetrics().densityDpi;
        return Math.round(dp * (densityDpi / 160));
    }

    /**
     * Inverse of dpToPx with the same densityDpi / 160 scale. With densityDpi 320, 20 px gives 10 dp.
     */
    public static int pxToDp(int px) {
        float densityDpi = App.get().getResources().getDisplayMetrics().densityDpi;
        // With densityDpi 240 the scale is 1.5, so 10 px gives 6.67, which rounds to 7 dp;
        // dpToPx(7) then gives round(10.5) = 11, so a round trip need not return the starting
        // value.
        return Math.round(px / (densityDpi / 160));
    }

    /**
     * Returns null for a null view or when the screen lookup throws a NullPointerException;
     * otherwise the rect spans the view's measured size, which is 0 x 0 before layout.
     */
    public static Rect getLocationOnScreen(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException ex) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        // A view at (100, 200) sized 50 x 30 yields left 100, top 200, right 150, bottom 230.
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    public static void setViewEnableWithAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // Disabled views are drawn at 70% opacity; enabled views are reset to full opacity.
            view.setAlpha(enabled ? 1f : 0.7f);
        }
    }

    /******************
     * string utilities
     ********************/

    public static void changeCheckBox(CheckBox checkBox, boolean value, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Detaching the listener before setChecked keeps this programmatic change from reaching
        // the callback; it is reattached afterwards, so the order of these three calls matters.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(value);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * <p>colorTextHead</p>
     * <p>assign color for value till "|" sign, the sign will not to be showed.</p>
     */
    public static void colorTextHead(TextView textView, @StringRes int textId, @ColorInt int color) {
        colorTextHead(textView, Res.getString(textId), color);
    }

    /**
     * Without a "|" the TextView is left untouched. Every "|" is removed, but the span is measured
     * only from the first one.
     */
    public static void colorTextHead(TextView textView, String string, @ColorInt int color) {
        if (string.contains("|")) {
            // The first bar's index equals the number of characters before it, which is the length
            // to color: "Total|: 5" becomes "Total: 5" with "Total" (0 to 5) colored.
            int indexColon = string.indexOf("|");
            String newString = string.replace("|", "");
            SpannableString spannable = new SpannableString(newString);
            spannable.setSpan(new ForegroundColorSpan(color), 0, indexColon, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }

    /**
     * <p>colorTextTail</p>
     * <p>Assign Color at value from "|" sign to the end, the sign will not to be showed.</p>
     */
    public static void colorTextTail(TextView textView, @StringRes int textId, @ColorInt int color) {
        colorTextTail(textView, Res.getString(textId), color);
    }

    /**
     * Colors from the first bar to the end: "Steps: |120" becomes "Steps: 10"-length text "Steps:
     * 120" with characters 7 to 10, "120", colored; without a bar nothing changes.
     */
    public static void colorTextTail(TextView textView, String string, @ColorInt int color) {
        if (string.contains("|")) {
            int indexColon = string.indexOf("|");
            String newString = string.replace("|", "");
            SpannableString spannable = new SpannableString(newString);
            spannable.setSpan(new ForegroundColorSpan(color), indexColon, newString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }

    /**
     * Return trimmed text from TextView.
     *
     * @param textView the TextView to get text
     * @return trimmed string.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * API 24 and above take an explicit mode; FROM_HTML_MODE_LEGACY matches the parsing of the
     * older single-argument call used below that level.
     */
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Caps the digit count before the decimal separator at before and after it at after, and drops
     * one of two leading zeros per edit.
     */
    public static class MedicationTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * The watcher callbacks have parameters named before and after that shadow these fields
         * there, but validate reads these fields.
         */
        private int before;
        private int after;

        public MedicationTextWatcher(EditText editText, int before, int after) {
            this.editText = editText;
            this.before = before;
            this.after = after;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the EditText's whole text rather than the callback's sequence. setText
            // re-enters this method, and the nested pass stops changing the text once validate
            // returns null.
            String text = editText.getText().toString();
            String newText = validate(text);
            if (newText != null) {
                editText.setText(newText);
                // setText resets the selection, so the cursor is moved back to the end.
                editText.setSelection(editText.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        private String validate(String text) {
            // The separator comes from the current app language, for example '.' for English or
            // ',' for German, and is looked up on every edit.
            char separator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();

            if (text.contains("" + separator)) {
                // Pattern.quote keeps '.' from acting as a regex wildcard. Split drops trailing
                // empty strings: "12." gives one part, ".5" gives "" and "5", and a lone separator
                // gives no parts, which ends at return null.
                String[] parts = text.split(Pattern.quote("" + separator));

                if (parts.length > 1) {
                    String firstPart = validateLength(parts[0], before);
                    String secondPart = validateLength(parts[1], after);

                    // Only changed parts are replaced. With before 3 and after 2, "1234.567"
                    // becomes "123.56".
                    if (firstPart != null || secondPart != null) {
                        return (firstPart == null ? parts[0] : firstPart) +
                                separator +
                                (secondPart == null ? parts[1] : secondPart);
                    } else {
                        return null;
                    }
                } else if (parts.length == 1) {
                    String firstPart = validateLength(parts[0], before);

                    if (firstPart != null) {
                        // The separator is re-appended because split dropped it: with before 3,
                        // "12345." becomes "123.".
                        return firstPart + separator;
                    }
                }

                return null;
            } else {
                // Without a separator the whole text counts as the integer part.
                return validateLength(text, before);
            }
        }

        /**
         * Returns null when the value needs no change. The "00" check runs first, so "007" becomes
         * "07", and an over-long value starting with "00" loses only one character here, with the
         * length cap applied on the next pass.
         */
        private String validateLength(String value, int maxLength) {
            if (value.startsWith("00")) {
                return value.substring(1);
            } else if (value.length() > maxLength) {
                return value.substring(0, maxLength);
            }

            return null;
        }
    }
}
