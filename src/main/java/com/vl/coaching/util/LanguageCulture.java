/*
 * Culture tags of the supported languages; LanguageUtil.parseLanguage maps them to app language
 * codes and treats anything else as English.
 */
package com.vl.coaching.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LanguageCulture {
    /**
     * Cultures of the supported languages.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String ENGLISH = "en-US";
        String HEBREW = "he-IL";
        String SPANISH = "es-ES";
    }
}
