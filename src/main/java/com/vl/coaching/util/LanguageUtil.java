package com.vl.coaching.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.ellator.core.models.SuccessResult;
import com.vl.coaching.App;
import com.vl.coaching.models.Language;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

/**
 * Language Utility class
 */
public final class LanguageUtil {

    /**
     * Language codes of the supported app languages.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LangCode {
        String ENGLISH = "en";
        /**
         * Locale.getLanguage() reports Hebrew as "iw" on Android, so device comparisons use this
         * code. The server gets "he" through ServerLangCode.
         */
        String HEBREW = "iw";
        String SPANISH = "es";
    }

    /**
     * Language codes of the supported languages as sent to the server.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServerLangCode {
        String ENGLISH = "en";
        String HEBREW = "he";
        String SPANISH = "es";
    }

    public static final Locale HEBREW_LOCALE = new Locale("iw");
    public static final Locale ENGLISH_LOCALE = Locale.ENGLISH;
    /**
     * Spanish uses the US region here, not the ES region of LanguageCulture.
     */
    public static final Locale SPANISH_LOCALE = new Locale("es", "US");

    /**
     * This method may be changed to suit your project.
     *
     * @return the current used locale code.
     */
    public static String getCurrent() {
        // The stored preference wins, and the device language is only the fallback.
        return Prefs.getLanguageToUse(getDeviceLanguage());
    }

    @LangCode
    private static String getDeviceLanguage() {
        // Reads the system configuration rather than the app's, so updateAppLocale overriding the
        // app resources does not change it.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * This method may be changed to suit your project.
     *
     * @param locale the locale to check.
     * @return true if the given language is the current locale language.
     */
    public static boolean isCurrent(final @LangCode String locale) {
        // locale must not be null. The comparison is case-sensitive.
        return locale.equals(getCurrent());
    }

    public static String parseLanguage(String culture) {
        String parsedCulture;
        // An empty or unrecognized culture maps to English.
        if (TextUtils.isEmpty(culture)) {
            return LangCode.ENGLISH;
        }
        switch (culture) {
            case LanguageCulture.Type.ENGLISH:
                parsedCulture = LangCode.ENGLISH;
                break;
            case LanguageCulture.Type.HEBREW:
                parsedCulture = LangCode.HEBREW;
                break;
            case LanguageCulture.Type.SPANISH:
                parsedCulture = LangCode.SPANISH;
                break;
            default:
                parsedCulture = LangCode.ENGLISH;
                break;
        }
        return parsedCulture;
    }

    /**
     * Updates the language of the resources, that is, the Configuration and the correlative object for handling this
     * configuration: resources . The Context will hold an updated Resources and Configuration instances.
     * Affects only the language of the Strings that are loaded on runtime time, you need to manually check and update
     * values passed in constructors in Activity or Fragment (example: updating images with text).
     *
     * @param context The current activity or fragment context.
     * @return The context created from the updated Configuration to be used in Activity or Fragment overloads:
     * attachBaseContext(Context).
     */
    public static Context updateAppLocale(final Context context) {
        // Order matters here. The preference is written first so that getAppLocale, which reads it
        // through getCurrent, sees the new value. Each call replaces the stored language with the
        // device and tenant result.
        Prefs.putLanguageToUse(getLanguageToUse());
        Locale currentLocale = getAppLocale();
        // Also sets the JVM default locale, which isLayoutDirectionRTL and Strings formatting
        // read.
        Locale.setDefault(currentLocale);
        Resources resources = context.getResources();
        // Copied so that the live configuration is not mutated before updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(currentLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Only the returned context carries the locale, so callers must use it, for example from
        // attachBaseContext.
        return context.createConfigurationContext(configuration);
    }

    public static Observable<SuccessResult> updateServerLanguage() {
        String transformToServerLanguage = transformToServerLanguage(getCurrent());

        return App.get().getRepositoryProvider().provideRepository().sendLanguage(transformToServerLanguage);
    }

    public static boolean isLayoutDirectionRTL() {
        // Reads Locale.getDefault, so it reflects the app language only after updateAppLocale has
        // run.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static Locale getAppLocale() {
        Locale appLocal;
        String current = getCurrent();
        if (TextUtils.isEmpty(current)) {
            return ENGLISH_LOCALE;
        }
        switch (current) {
            case LangCode.HEBREW:
                appLocal = HEBREW_LOCALE;
                break;
            case LangCode.SPANISH:
                appLocal = SPANISH_LOCALE;
                break;
            case LangCode.ENGLISH:
            default:
                appLocal = ENGLISH_LOCALE;
        }
        return appLocal;
    }

    public static boolean isAppLocaleHebrew() {
        return getAppLocale().equals(HEBREW_LOCALE);
    }

    private static String transformToServerLanguage(String langToTransform) {
        String transformedLang;
        if (TextUtils.isEmpty(langToTransform)) {
            return ServerLangCode.ENGLISH;
        }

        switch (langToTransform) {
            case LangCode.HEBREW:
                transformedLang = ServerLangCode.HEBREW;
                break;
            case LangCode.SPANISH:
                transformedLang = ServerLangCode.SPANISH;
                break;
            case LangCode.ENGLISH:
            default:
                transformedLang = ServerLangCode.ENGLISH;
                break;
        }

        return transformedLang;
    }


    /**
     * @return the language code that should be used to load the configured api.
     */
    @LangCode
    public static String getLanguageToUse() {
        @LangCode String currentDeviceLangCode = getDeviceLanguage();
        List<Language> languages = TenantSettings.getLanguages();
        // With no tenant languages there is no restriction, and the device language is returned
        // even if it has no LangCode entry.
        if (languages == null || languages.isEmpty()) {
            return currentDeviceLangCode;
        }
        boolean isDeviceLanguageSupported = false;
        for (Language supportedLanguage : languages) {
            @LangCode String parseLanguage = parseLanguage(supportedLanguage.getCulture());
            // Case-insensitive. A device reporting "iw" matches the culture "he-IL", because
            // parseLanguage maps that culture to "iw".
            if (parseLanguage.equalsIgnoreCase(currentDeviceLangCode)) {
                isDeviceLanguageSupported = true;
                break;
            }
        }
        // A device language the tenant does not list falls back to English, even when English is
        // not listed either.
        if (!isDeviceLanguageSupported) {
            return LangCode.ENGLISH;
        }

        return currentDeviceLangCode;
    }
}
