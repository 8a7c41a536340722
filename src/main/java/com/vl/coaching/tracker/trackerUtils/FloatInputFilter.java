/*
 * Input filter for a decimal field that checks the text as it would read after each edit. It
 * rejects the edit by returning an empty string and accepts it by returning null. The check uses
 * the decimal separator of the app's current language, so in a comma locale the value is typed as
 * 1,5.
 */
package com.vl.coaching.tracker.trackerUtils;

import android.text.InputFilter;
import android.text.Spanned;

import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Utils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class FloatInputFilter implements InputFilter {
	private int digitsBeforeZero;
	private int digitsAfterZero;
	private Float valueMin;
	private Float valueMax;


	public FloatInputFilter(int digitsBeforeZero, int digitsAfterZero, Float valueMin, Float valueMax) {
		this.digitsBeforeZero = digitsBeforeZero;
		this.digitsAfterZero = digitsAfterZero;
		this.valueMin = valueMin;
		this.valueMax = valueMax;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The proposed text is the current content with the dest range replaced by the new source,
		// so every check sees the full result.
		StringBuilder builder = new StringBuilder(dest);

		builder.replace(dstart, dend, source.toString());
		String text = builder.toString();

		char decimalSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();

		// allow at most one decimal separator
		int count = StringUtils.countMatches(text, "" + decimalSeparator);
		if (count > 1) return "";

		Float num = Utils.parseFloat(text);
		if (num != null && isInRange(num)) {
			// reject a zero value
			if (text.length() > 0 && num == 0) return "";
			if (text.contains("" + decimalSeparator)) {
				// The separator is wrapped in a character class so that a dot is matched
				// literally, not as a regex wildcard.
				String[] values = text.split("[" + decimalSeparator + "]");
				if (values.length > 0 && values[0].length() > digitsBeforeZero) return "";
				if (values.length > 1 && values[1].length() > digitsAfterZero) return "";
			}
			return null;
		} else {
			return "";
		}
	}

	private boolean isInRange(float value) {
		if (valueMin == null || valueMax == null) return true;
		return (value >= valueMin && value <= valueMax);
	}
}
