package com.vl.coaching.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * String-related helper class.
 */
public final class Strings {
    public static final String EMPTY = "";
    public static final String SPACE = " ";
    public static final String SLASH = "/";
    public static final String EQUAL = "=";
    public static final String VERTICAL_BAR = "|";
    public static final String AMPERSAND = "&";
    public static final String QUOTE = "\"";
    public static final String QUESTION_MARK = "?";
    /**
     * Zero-pads to two digits, so 5 becomes "05".
     */
    public static final String TWO_DIGITS = "%02d";
    public static final String NO_DECIMAL = "0";
    /**
     * Keeps at most one decimal: 2.0 becomes "2" and 2.5 stays "2.5".
     */
    public static final String ONE_DECIMAL = "0.#";
    public static final String MULTIPLY = "×";
    public static final String HTTPS = "https://";
    public static final String HTTP = "http://";
    public static final String X = "x";
    public static final String COMMA = ",";
    public static final String COLON = ":";
    public static final String DOT = ".";
    public static final String DASH = "-";
    public static final String ZERO = "0";

    // Regex for splitting a string on dots.
    public static final String SPLIT_DOT = "\\.";

    private static final String NULL = "null";
    /**
     * The whole string must be one or more letters, digits or any of !@#$%^&*.
     */
    private static final String PASSWORD_CHARACTERS = "^[a-zA-Z0-9!@#$%^&*]+$";
    private static DecimalFormat decimalFormat;
    private static String decimalFormatLanguage;

    /**
     * Not instantiable.
     */
    private Strings() {
    }

    /**
     * Checks if is empty.
     *
     * @param stringToCheck
     *            the string to check
     * @return true, if is empty or "null"
     */
    public static boolean isEmpty(final String stringToCheck) {
        // Unlike TextUtils.isEmpty, this also treats the literal text "null" as empty.
        return (stringToCheck == null || stringToCheck.length() == 0 || NULL
                .equals(stringToCheck));
    }

    public static String formatNumber(final int number) {
        // Pads only below 10, so 7 becomes "07" and 12 stays "12". Negatives also get the prefix:
        // -3 becomes "0-3".
        return (number < 10) ? ZERO + number : String.valueOf(number);
    }

    public static String formatNumberGrouping(int number) {
        DecimalFormat decimalFormat = getDecimalFormatForGrouping();
        return decimalFormat.format(number);
    }

    /**
     * Returns a parsed number, but on error, returns 0.
     * <p>
     * Note: The number should contain only numeric symbols and does not support decimal places.
     * </p>
     *
     * @param number number to parse.
     * @return the parsed number.
     */
    public static int parseNumberWithGrouping(final String number) {
        int parsedNumber = 0;
        try {
            // Returns 0 both for "0" and on any parse failure, including null input. Callers
            // cannot tell the two apart.
            parsedNumber = getDecimalFormatForGrouping().parse(number).intValue();
        } catch (Exception e) {
            L.e(e);
        }
        return parsedNumber;
    }

    /**
     * Initializes decimal format.
     *
     * @return decimal format that uses grouping for numbers.
     */
    private static DecimalFormat getDecimalFormatForGrouping() {
        // Built from the current language and rebuilt when the language changes. In English,
        // 1234567 formats as "1,234,567".
        final String language = LanguageUtil.getCurrent();
        if (decimalFormat == null || !TextUtils.equals(language, decimalFormatLanguage)) { // Initialize on first use or language change
            decimalFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.forLanguageTag(language)));
            decimalFormatLanguage = language;
        }
        return decimalFormat;
    }

    /**
     * Format float.
     *
     * @param value
     *            the value
     * @return the formatted float
     */
    public static String formatFloat(final float value) {
        // Keeps up to two decimals and drops trailing zeros: 3.10 becomes "3.1" and 3.0 becomes
        // "3".
        final DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(value);
    }

    /**
     * Format float.
     *
     * @param value  the value
     * @param format decimal format e.g. 0.00
     * @return the formatted float
     */
    public static String formatFloat(final float value, final String format) {
        final DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);
    }

    public static String removeSpaces(final String stringWithSpaces) {
        if (stringWithSpaces == null) {
            return null;
        }
        // Removes only the ASCII space; tabs and other whitespace stay.
        return stringWithSpaces.replace(SPACE, EMPTY);
    }

    public static boolean containsCapitalLetter(final String input) {
        if (!TextUtils.isEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                if (Character.isUpperCase(input.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsDigit(final String input) {
        if (!TextUtils.isEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                if (Character.isDigit(input.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Checks for two equal adjacent characters, e.g. 'aa'
    public static boolean hasRepeatingSymbols(final String input) {
        if (!TextUtils.isEmpty(input)) {
            final char[] chars = input.toCharArray();
            // Starts at index 1, so a single char gives false. The check is case-sensitive, so
            // "aA" does not count.
            for (int i = 1; i < chars.length; i++) {
                char prevChar = chars[i - 1];
                if (chars[i] == prevChar) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean matchesPasswordAllowedCharacters(final String input) {
        // null gives false, and so does an empty string, because the pattern needs at least one
        // char.
        return input != null && input.matches(PASSWORD_CHARACTERS);
    }
}
