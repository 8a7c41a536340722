/*
 * Splits a push data string on a literal "|" and returns either the part before it as the type or
 * the part after it as the payload. For "MSG|42" these are "MSG" and "42"; any missing part yields
 * an empty string.
 */
package com.vl.coaching.fcm;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ParsePush {

    private static final String separator = "|";

    public static String getType(String extra) {
        return parseData(extra, 0);
    }

    public static String getDataAfterSeparator(String extra) {
        return parseData(extra, 1);
    }

    /**
     * Returns "" for null or empty input, for input without "|", or for an index past the split.
     * Because String.split drops trailing empty parts, "GPC|" yields only "GPC", so index 1 gives
     * "". Pattern.quote is needed because "|" means alternation in a regex.
     */
    private static String parseData(String extra, int index) {
        String dataAfterSeparator = "";
        if (!TextUtils.isEmpty(extra) && extra.contains(separator)) {
            String[] split = extra.split(Pattern.quote(separator));
            if (split.length > index) {
                dataAfterSeparator = split[index];
            }
        }
        return dataAfterSeparator;
    }

}
