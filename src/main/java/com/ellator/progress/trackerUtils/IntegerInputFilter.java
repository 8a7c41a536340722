/*
 * Input filter that accepts an edit only when the resulting text parses as an int within the
 * bounds. It also rejects a zero typed where only zeros would precede it. Rejection returns "",
 * which drops inserted text; for a deletion the source is already empty, so the deletion still
 * goes through.
 */
package com.ellator.progress.trackerUtils;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;

public class IntegerInputFilter implements InputFilter {
  private int min;
  private int max;
  private boolean groupingFormatting = false;

  public IntegerInputFilter(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public IntegerInputFilter(int min, int max, boolean groupingFormatting) {
    this.min = min;
    this.max = max;
    this.groupingFormatting = groupingFormatting;
  }

  public IntegerInputFilter(String min, String max) {
    this.min = Integer.parseInt(min);
    this.max = Integer.parseInt(max);
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {
    try {
      // Both helpers apply the edit to a copy of dest. With grouping on, the locale's grouping
      // separator is stripped first, so "1,234" parses as 1234 where that separator is a comma.
      String s = groupingFormatting ? replaceGroupingSeparator(dest, dstart, dend, source) : replace(dest, dstart, dend, source);
      // Empty text, a lone sign, other characters or a number beyond int range throw here and end
      // in rejection.
      int input = Integer.parseInt(s);
      // Out-of-range results are also rejected, so with a min of 10 the first digit 1 cannot be
      // typed.
      if (isInRange(min, max, input))
        if (dstart == 0 && source.length() > 0 && source.charAt(0) == '0') {
          return "";
        } else if (source.length() > 0 && source.charAt(0) == '0') {
          if (dstart == 0)
            return "";
          else if(dest.length() > 0) {
            // reject a zero typed after leading zeros only
            boolean allZeroBefore = true;
            // Example: typing 0 after "12" finds a nonzero digit before it and is accepted as
            // "120".
            for (int i = dstart - 1; i >= 0; i--) {
              if (dest.charAt(i) != '0') {
                allZeroBefore = false;
                break;
              }
            }
            return allZeroBefore ? "" : null;
          } else
            return null;
        } else {
          return null;
        }
    } catch (NumberFormatException nfe) { }
    return "";
  }

  private boolean isInRange(int a, int b, int c) {
    return b > a ? c >= a && c <= b : c >= b && c <= a;
  }

  private String replaceGroupingSeparator(Spanned dest, int dstart, int dend, CharSequence source) {
    StringBuilder builder = new StringBuilder(dest);
    builder.replace(dstart, dend, source.toString());
    return builder.toString().replace("" + DecimalFormatSymbols.getInstance().getGroupingSeparator(), "");
  }
  private String replace(Spanned dest, int dstart, int dend, CharSequence source) {
    StringBuilder builder = new StringBuilder(dest);
    builder.replace(dstart, dend, source.toString());
    return builder.toString();
  }
}
