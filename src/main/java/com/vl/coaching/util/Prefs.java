/*
 * Keeps the signed-in user's session, tokens, tenant configuration, chat settings and many UI
 * flags in one private SharedPreferences file, and exposes them as static typed getters and
 * setters. Reads and writes go through get(), which opens the file from the application instance,
 * except getLanguage(Context), which opens the same file from a caller's context. Bulk methods
 * such as putLoginResponse, putRegistrationResponse, putTenantSettings and putSettingsData unpack
 * server objects into many keys, and the matching getters rebuild model objects with fixed
 * defaults for absent keys. Tokens, session ids and some chat and about strings pass through
 * Cryptographer before storage, nested objects are stored as Gson JSON, and a few counters are
 * keyed per user by appending the stored user id.
 */
package com.vl.coaching.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.quickblox.core.helper.CollectionUtils;
import com.ellator.community.config.CommunityConfig;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.ChatSettings;
import com.ellator.core.models.DialogRefreshIntervals;
import com.ellator.core.resources.server.RemoteResourceModel;
import com.vl.coaching.App;
import com.vl.coaching.caregiver.repository.Caregiver;
import com.vl.coaching.login.bean.RegistrationMDTBean;
import com.vl.coaching.models.AboutInfo;
import com.vl.coaching.models.AppSettings;
import com.vl.coaching.models.BrandPageDetails;
import com.vl.coaching.models.ChatData;
import com.vl.coaching.models.CustomBackgroundImages;
import com.vl.coaching.models.FirstLoginSettings;
import com.vl.coaching.models.FitbitSettings;
import com.vl.coaching.models.HealthDataIntegration;
import com.vl.coaching.models.PhoneNumberFormatSettings;
import com.vl.coaching.models.ProgressiveImageData;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.ThemesMode;
import com.vl.coaching.models.TimeZoneInfo;
import com.vl.coaching.models.Tour;
import com.vl.coaching.models.TrackerSettings;
import com.vl.coaching.models.WorkHours;
import com.vl.coaching.models.WorkHoursBlock;
import com.vl.coaching.models.global.ContactAdminEmail;
import com.vl.coaching.models.login.Labels;
import com.vl.coaching.models.login.LoginExternalLink;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.registration.RegistrationResponse;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.remote.resources.defaultResourcesModels.DefaultColors;
import com.vl.coaching.remote.resources.server.DisplayResources;
import com.vl.coaching.remote.resources.server.MenuItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static access to {@link android.content.SharedPreferences}.
 */
public final class Prefs {
    /**
     * Name of the preferences file opened by both get overloads; data already stored on a device
     * sits under this name, so changing it leaves that data unreachable.
     */
    private static final String NAME = "Coaching";
    /**
     * Key handed to Cryptographer by every encrypt and decrypt call in this class; the write paths
     * and the read paths must use the same value for stored encrypted strings to read back.
     */
    private static final String TOKEN_ENCRYPTION_KEY = "YOUR_TOKEN_ENCRYPTION_KEY";

    /**
     * Needs no Context from the caller because it reaches the file through App.get(), so it
     * depends on that call returning the application instance.
     */
    private static SharedPreferences get() {
        return App
                .get()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same named file as get() but through the given context.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like the other typed getters, returns defValue only when the key is absent; a key holding a
     * different type makes SharedPreferences throw ClassCastException rather than fall back to the
     * default.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return get().getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return get().getFloat(key, defValue);
    }

    /**
     * Each put opens its own editor and calls commit, which writes synchronously on the calling
     * thread, so a bulk method that calls forty puts does forty separate writes.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A null value is treated by SharedPreferences as a removal, so storing a missing server
     * string deletes the key and later reads get their default.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Also commits at once, so the removal is on disk before this returns.
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = get().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Private so the class is used only through its static members.
     */
    private Prefs() {
    }

    /**
     * False until updateGoogleSync(true) has stored the flag.
     */
    public static boolean isGoogleFitSynced() {
        return getBoolean(Key.GOOGLE_FIT_SYNCED, false);
    }

    public static void updateGoogleSync(boolean status) {
        putBoolean(Key.GOOGLE_FIT_SYNCED, status);
    }

    /**
     * Each recent-exercise slot is seeded only when its key is absent, so a value written later is
     * kept when this runs again; the numbers are stored exactly as written.
     */
    public static void setDefaults() {
        if (!get().contains(Key.RECENT_EXERCISES_1)) {
            putLong(Key.RECENT_EXERCISES_1, 10004);
        }
        if (!get().contains(Key.RECENT_EXERCISES_2)) {
            putLong(Key.RECENT_EXERCISES_2, 1004);
        }
        if (!get().contains(Key.RECENT_EXERCISES_3)) {
            putLong(Key.RECENT_EXERCISES_3, 16018);
        }
    }

    /**
     * Stored under LANGUAGE_TO_USE, a separate key from LANGUAGE, which putLanguage fills from the
     * user's culture at login.
     */
    public static void putLanguageToUse(String language) {
        putString(Key.LANGUAGE_TO_USE, language);
    }

    /**
     * Returns the caller's defaultLanguage until putLanguageToUse has run, which putTenantSettings
     * does first.
     */
    public static String getLanguageToUse(String defaultLanguage) {
        return getString(Key.LANGUAGE_TO_USE, defaultLanguage);
    }

    /**
     * On any exception from encryption the stack trace is printed and nothing is written, so the
     * key keeps whatever value it held before.
     */
    private static void putEncryptedString(final String key, final String strToEncrypt) {
        try {
            final String encrString = Cryptographer.encrypt(strToEncrypt, Prefs.TOKEN_ENCRYPTION_KEY);
            putString(key, encrString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the stored text is absent or empty, or when decryption throws; defValue is
     * the raw fallback that would itself be decrypted, which is why callers here pass null.
     */
    @Nullable
    private static String getDecryptedString(final String key, final String defValue) {
        String resString = null;
        final String encryptedValue = getString(key, defValue);
        if (!TextUtils.isEmpty(encryptedValue)) {
            try {
                resString = Cryptographer.decrypt(encryptedValue, TOKEN_ENCRYPTION_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resString;
    }

    /**
     * The whole body sits in one try, so an exception part way leaves the earlier keys written and
     * the later ones untouched; a null chatData fails on the first line, writes nothing, and is
     * only logged and sent to Crashlytics.
     */
    public static void putChatData(final ChatData chatData) {
        try {
            putString(Key.CHAT_SESSION_TOKEN, chatData.getChatSessionToken());
            putString(Key.CHAT_USER_ID, chatData.getChatUserID());
            putString(Key.CHAT_ROOM_ID, chatData.getChatRoomID());
            putString(Key.CHAT_ROOM_JID, chatData.getChatRoomJID());
            putLong(Key.CHAT_SESSION_EXP_DATE, chatData.getChatSessionExpDate());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Copies the per-user app settings from a login or registration response; appSettings must be
     * non-null since there is no check or catch here, unlike putChatData.
     */
    public static void putSettingsData(final AppSettings appSettings) {
        putString(Key.ENABLED_TASKS_LUTS, appSettings.getEnabledTasksLUTS());
        putString(Key.ENABLED_TRACKERS_LUTS, appSettings.getEnabledTrackersLUTS());
        // The notes flag is a nullable Boolean; when the server omits it the earlier value,
        // possibly written by putTenantSettings, stays in place.
        if (appSettings.isDisabledNotesTrackers() != null)
            putBoolean(Key.DISABLE_NOTES_TRACKERS, appSettings.isDisabledNotesTrackers());
        putBoolean(Key.IS_CHAT_ENABLED, appSettings.isQuickBloxEnabled());
        putBoolean(Key.ALLOW_VIDEO, appSettings.isAllowVideoPatient());
        putBoolean(Key.ALLOW_AUDIO, appSettings.isAllowAudioPatient());
        putBoolean(Key.SHOW_DISCUSSION_WALL, appSettings.isShowDiscussionWall());
        putString(Key.BG_SYNC_TYPES, appSettings.getBGSyncTypesAndroid());
        putString(Key.CHAT_SYSTEM_MESSAGE_COLOR, appSettings.getQBSysMessageColorCode());
        putString(Key.CHAT_COACH_MESSAGE_COLOR, appSettings.getQBCoachMessageColorCode());
        putString(Key.CHAT_PATIENT_MESSAGE_COLOR, appSettings.getQBPatientMessageColorCode());
        putString(Key.CHAT_SYSTEM_MESSAGE_TEXT_COLOR, appSettings.getQBSysTextMessageColorCode());
        putString(Key.CHAT_COACH_MESSAGE_TEXT_COLOR, appSettings.getQBCoachTextMessageColorCode());
        putString(Key.CHAT_PATIENT_MESSAGE_TEXT_COLOR, appSettings.getQBPatientTextMessageColorCode());
        putInt(Key.CHAT_BOT_ID, appSettings.getQBChatBotId());
        putBoolean(Key.ALLOW_MEDIA_LIBRARY, appSettings.isAllowMediaLibrary());
        putBoolean(Key.ALLOW_BRAND_PAGE, appSettings.isAllowBrandPage());
        // Brand page keys are written only when details are present, so a response without details
        // keeps the previous title, URL and show flag.
        final BrandPageDetails brandPageDetails = appSettings.getBrandPageDetails();
        if (brandPageDetails!=null){
            putBoolean(Key.SHOW_BRAND_PAGE,brandPageDetails.ShowBrandPage);
            putString(Key.BRAND_PAGE_TITLE,brandPageDetails.Title);
            putString(Key.BRAND_PAGE_URL,brandPageDetails.BrandPageUrl);
        }
        putString(Key.HUMAN_API_CLIENT_ID, appSettings.getHumanAPIClientID());
        putInt(Key.UNIT_SYSTEM_TYPE, appSettings.getUnitSystemType());
        // Read back by shouldTheUserGoToChatScreen and cleared by setUserSentToChatScreenFlag or
        // clearUserPreferences.
        putBoolean(Key.SHOULD_OPEN_CHAT_SCREEN, appSettings.shouldOpenChatOnFirstLogin());
        // Stored in seconds; getOpeningChatScreenTimeout converts to milliseconds on read.
        putInt(Prefs.Key.OPEN_CHAT_TIMEOUT_SECONDS, appSettings.getOpenChatTimeoutSeconds());
    }

    /**
     * Rebuilds chat data from plain keys, unlike the encrypted auth tokens; nothing stored gives
     * null strings and an expiry of -1.
     */
    public static ChatData getChatData() {
        ChatData chatData = new ChatData();
        chatData.setChatSessionToken(getString(Key.CHAT_SESSION_TOKEN, null));
        chatData.setChatUserID(getString(Key.CHAT_USER_ID, null));
        chatData.setChatRoomID(getString(Key.CHAT_ROOM_ID, null));
        chatData.setChatSessionExpDate(getLong(Key.CHAT_SESSION_EXP_DATE, -1));
        chatData.setChatRoomJID(getString(Key.CHAT_ROOM_JID, null));
        return chatData;
    }

    /**
     * Returns 0 when no user is stored, which is also the suffix the per-user counter keys get in
     * that case.
     */
    public static int getUserId() {
        return getInt(Key.USER_ID, 0);
    }

    /**
     * Changes only the expiry and leaves the chat token and ids as they were.
     */
    public static void updateChatTokenExpirationDate(final long expDate) {
        putLong(Key.CHAT_SESSION_EXP_DATE, expDate);
    }

    /**
     * Builds the local user as a chat participant: the user name is USER_NAME and USER_LAST_NAME
     * joined by one space, so stored "anna" and "lee" give "anna lee", while type and chat status
     * are fixed at 1.
     */
    public static ChatParticipant getUserData() {
        final ChatParticipant chatParticipant = new ChatParticipant();
        chatParticipant.setId(getInt(Key.USER_ID, 0));
        chatParticipant.setUserName(String.format("%s %s", getString(Key.USER_NAME, null), getString(Key.USER_LAST_NAME, null)));
        chatParticipant.setFirstName(getString(Key.USER_FIRST_NAME, null));
        chatParticipant.setLastName(getString(Key.USER_LAST_NAME, null));
        chatParticipant.setAvatarUrl(getString(Key.PHOTO_URL, null));
        chatParticipant.setType(1);
        chatParticipant.setChatStatus(1);
        return chatParticipant;
    }

    /**
     * Encrypts before storing; if encryption throws, the old stored token is left in place and the
     * failure is only printed.
     */
    public static void putAuthToken(final String authToken) {
        try {
            putString(Key.AUTH_TOKEN, Cryptographer.encrypt(authToken, TOKEN_ENCRYPTION_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as putAuthToken but for the session token key.
     */
    public static void putSessionToken(final String authToken) {
        try {
            putString(Key.SESSION_TOKEN, Cryptographer.encrypt(authToken, TOKEN_ENCRYPTION_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern again for the session id; the value is encrypted, so only getSessionId reads it
     * back as text.
     */
    public static void putSessionId(final String sessionId) {
        try {
            putString(Key.SESSION_ID, Cryptographer.encrypt(sessionId, TOKEN_ENCRYPTION_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no id is stored, the stored text is empty, or decryption throws.
     */
    @Nullable
    public static String getSessionId() {
        String resString = null;
        final String encryptedValue = getString(Key.SESSION_ID, null);
        if (!TextUtils.isEmpty(encryptedValue)) {
            try {
                resString = Cryptographer.decrypt(encryptedValue, TOKEN_ENCRYPTION_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resString;
    }

    /**
     * Null when no token is stored, the stored text is empty, or decryption throws, so callers
     * must treat null as signed out or unreadable.
     */
    @Nullable
    public static String getAuthToken() {
        String resString = null;
        final String encryptedValue = getString(Key.AUTH_TOKEN, null);
        if (!TextUtils.isEmpty(encryptedValue)) {
            try {
                resString = Cryptographer.decrypt(encryptedValue, TOKEN_ENCRYPTION_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resString;
    }

    /**
     * Same decryption path as getAuthToken, applied to the session token key.
     */
    @Nullable
    public static String getSessionToken() {
        String resString = null;
        final String encryptedValue = getString(Key.SESSION_TOKEN, null);
        if (!TextUtils.isEmpty(encryptedValue)) {
            try {
                resString = Cryptographer.decrypt(encryptedValue, TOKEN_ENCRYPTION_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resString;
    }

    /**
     * Empty string until a login or registration response has stored a parsed culture.
     */
    public static String getLanguage() {
        return getString(Key.LANGUAGE, "");
    }

    /**
     * Reads the same key through a caller's context instead of App.get().
     */
    public static String getLanguage(Context context) {
        return get(context).getString(Key.LANGUAGE, "");
    }

    /**
     * Private; fed only from LanguageUtil.parseLanguage of the user's culture in the login and
     * registration paths.
     */
    private static void putLanguage(String language) {
        putString(Key.LANGUAGE, language);
    }

    /**
     * Unpacks tenant configuration into many keys, one commit each; the tracker list from
     * getDisplayResourcesNew, work hours, display resources and the login external link are all
     * dereferenced without checks and must be non-null, whereas chat, phone, health and contact
     * sub-objects may be null.
     */
    static void putTenantSettings(final TenantBean tenantData) {
        putLanguageToUse(LanguageUtil.getLanguageToUse());
        putTrackersSettings(tenantData.getDisplayResourcesNew().getTrackers());

        CustomBackgroundImages customBackgroundImages = tenantData.getCustomBackgroundImages();
        // When the tenant has no custom images both keys are removed, so screens fall back to
        // built-in images instead of showing an earlier tenant's; when the holder exists but one
        // screen is null, putObject skips it and the old value stays.
        if (customBackgroundImages != null) {
            putObject(Key.LOGIN_BG_IMAGES, customBackgroundImages.getLoginScreen());
            putObject(Key.SPLASH_BG_IMAGES, customBackgroundImages.getSplashScreen());
        } else {
            remove(Key.LOGIN_BG_IMAGES);
            remove(Key.SPLASH_BG_IMAGES);
        }
        putChatSettings(tenantData.getChatSettings());
        // Work hours are saved before the feature flags; putOfflineWorkHours has no null check, so
        // a tenant without work hours fails here.
        putOfflineWorkHours(tenantData.getWorkHours());
        putPhoneNumberSettings(tenantData.getPhoneNumberFormatSettings());
        putHealthDataIntegration(tenantData.getHealthDataIntegration());
        //FEATURES
        putBoolean(Key.ALLOW_LANGUAGE_SELECTION, tenantData.isAllowPreferredLanguageSelection());
        putBoolean(Key.ALLOW_MOBILE, tenantData.getAllowMobile());
        putBoolean(Key.COMMUNITY_ENABLED, tenantData.isCommunityEnabled());
        putBoolean(Key.IS_COMBINED_GRAPH_ENABLED, tenantData.isEnableCombinedGraphs());
        putBoolean(Key.IS_PHONE_NUMBER_VISIBLE, tenantData.getPhoneNumberVisibility());
        putBoolean(Key.ALLOW_PHONE_NUMBER, tenantData.isAllowPhoneNumber());
        putBoolean(Key.ALLOW_RESET_PASSWORD_FOR_APP, tenantData.isForgotPasswordAppEnabled());
        putBoolean(Key.ALLOW_RESET_PASSWORD_FOR_WEB, tenantData.isForgotPasswordWebEnabled());
        //Version management
        putBoolean(Key.API_VERSION_MANDATORY, tenantData.isAPIVersionMandatory());

        //TYPE LOGIN
        putInt(Key.TYPE_REGISTRATION, tenantData.getTypeRegistration());
        putInt(Key.TYPE_LOGIN, tenantData.getLoginType());
        putInt(Key.SCHEDULING_PROVIDER, tenantData.getSchedulingProvider());
        // Persisted as an ordinal; getThemesMode reads it back by array position, so the enum
        // order is part of the stored format. A tenant without a theme mode stores DARK, the
        // value read when nothing is stored.
        putInt(Key.ThemesMode, tenantData.getThemesMode() == null ? ThemesMode.DARK.ordinal()
                : tenantData.getThemesMode().ordinal());


        putFloat(Key.API_VERSION_NUMBER, tenantData.getAPIVersionNumber());
        putString(Key.API_VERSION_STRING, tenantData.getAppVersionString());
        putBoolean(Key.SHOW_PERSONAL_SETTINGS, tenantData.isShowPersonalSettings());
        //DEFAULT RESOURCES
        putString(Key.GENDER_LUT_LIST, App.getGson().toJson(tenantData.getGenderLUTList()));
        putString(Key.RACE_LUT_LIST, App.getGson().toJson(tenantData.getRaceLUTList()));
        putInt(Key.NUTRITION_VALUE_TYPE, tenantData.getNutritionValueType());

        //Content Automation
        putBoolean(Key.SEND_FOOD_TO_CHAT, tenantData.isSendFoodToChat());
        putBoolean(Key.SEND_WEIGHT_TO_CHAT, tenantData.isSendWeightToChat());
        putBoolean(Key.SEND_WEIGHT_CHART_TO_CHAT, tenantData.isSendWeightChartToChat());

        putString(Key.HELP_PHONE_NUMBER_TO_CALL, tenantData.getHelpPhoneNumberToCall());
        putString(Key.HELP_EMAIL, tenantData.getHelpEmail());
        putString(Key.HELP_EMAIL_SUBJECT, tenantData.getHelpEmailSubject());
        putBoolean(Key.ARTICLE_AUTO_REPORT, tenantData.isArticleAutoReport());
        putBoolean(Key.ENABLE_CAREGIVER, tenantData.isEnableCaregiver());
        // Menu order and app tour are stored as strings produced by the tenant object; getAppTour
        // later splits APP_TOUR on commas.
        putString(Key.MENU_ORDER, tenantData.menuOrderToString());
        putBoolean(Key.DISPLAY_PROGRESS_GRAPHS, tenantData.isDisplayProgressGraphs());
        // The same key is also written by putSettingsData, so whichever of the two runs later
        // decides the stored value.
        putBoolean(Key.SHOW_DISCUSSION_WALL, tenantData.isShowDiscussionWall());
        putBoolean(Key.SEND_CONGRATULATION_TO_CHAT, tenantData.isSendCongratulationToChat());
        putString(Key.APP_TOUR, tenantData.appTourToString());
        putBoolean(Key.ALLOW_APP_RATING, tenantData.isAllowAppRating());
        putBoolean(Key.ENABLE_MEDICATION_NAME_SEARCH, tenantData.isEnableMedicationNameSearch());
        //verification
        putBoolean(Key.ALLOW_VERIFY_iNFO, tenantData.isAllowVerifyInfo());
        //user can add/edit medications
        putBoolean(Key.MEDICATION_ALLOW_TO_MANAGE, tenantData.isPatientCanManageMedications());
        putInt(Key.ALLOW_VERIFY_iNFO_MAX_ATTEMPTS, tenantData.getAllowVerifyInfoMaxAttempts());
        putString(Key.SUPPORT_PHONE_NUMBER, tenantData.getSupportPhoneNumber());

        // An empty registration key leaves the earlier stored one untouched; clearUserPreferences
        // is where it is removed.
        if (!TextUtils.isEmpty(tenantData.getRegistrationKey())) {
            putString(Key.REGISTRATION_HASH_KEY, tenantData.getRegistrationKey());
        }

        putBoolean(Key.ACUITY_ENABLED, tenantData.isAcuityEnabled());
        // Written only when the tenant sets the flag, matching the same guard in putSettingsData.
        if (tenantData.isDisabledNotesTrackers() != null) {
            putBoolean(Key.DISABLE_NOTES_TRACKERS, tenantData.isDisabledNotesTrackers());
        }

        // The domain is stored with exactly one trailing slash appended when missing, so
        // "host/api" becomes "host/api/" while "host/api/" is kept as is; a null or empty domain
        // leaves the earlier stored domain in place.
        String apiDomain = tenantData.getApiDomain();
        if (!com.google.common.base.Strings.isNullOrEmpty(apiDomain)) {
            if (apiDomain.charAt(apiDomain.length() - 1) != '/') {
                apiDomain = apiDomain + "/";
            }
            putString(Key.API_DOMAIN_KEY, apiDomain);
        }
        // These sub-stores run last, after all flags above are committed, so an exception in one
        // of them leaves the flags already saved.
        putDisplayResources(tenantData.getDisplayResources());
        putContactAdminEmailInfo(tenantData.getContactAdminEmail());
        putContactUsEmailInfo(tenantData.getContactUsEmail());
        putLoginAttemptsInfo(tenantData);
        putLoginExternalLink(tenantData.getLoginExternalLink());
    }

    /**
     * A null object writes nothing, so the previous JSON under the key survives; callers that need
     * clearing must call remove themselves, as putTenantSettings does for the image keys.
     */
    private static <T> void putObject(String key, final T object) {
        if (object == null) {
            return;
        }
        putString(key, App.getGson().toJson(object));
    }

    /**
     * Returns null when the key is absent or empty, otherwise the Gson-parsed instance of clazz.
     */
    private static <T> T getObject(String key, Class<T> clazz) {
        String jsonString = getString(key, "");
        if (!Strings.isEmpty(jsonString)) {
            return App.getGson().fromJson(jsonString, clazz);
        }
        return null;
    }

    /**
     * Null when the tenant had no custom login image, which makes callers use their own default.
     */
    public static ProgressiveImageData getCustomLoginImages() {
        return getObject(Key.LOGIN_BG_IMAGES, ProgressiveImageData.class);
    }

    /**
     * Null when the tenant had no custom splash image.
     */
    public static ProgressiveImageData getCustomSplashImages() {
        return getObject(Key.SPLASH_BG_IMAGES, ProgressiveImageData.class);
    }

    /**
     * 0 when no tenant settings have been stored.
     */
    public static int getSchedulingProvider() {
        return getInt(Key.SCHEDULING_PROVIDER, 0);
    }

    public static ThemesMode getThemesMode() {
        return ThemesMode.values()[getInt(Key.ThemesMode, ThemesMode.DARK.ordinal())];
    }

    /**
     * Labels are kept as JSON text and parsed again in getLoginExternalLink; a null link object
     * would throw on the first call.
     */
    private static void putLoginExternalLink(final LoginExternalLink loginExternalLink) {
        putString(Key.LOGIN_EXT_LINK_URL, loginExternalLink.getUrl());
        putString(Key.LOGIN_EXT_DICTIONARY_LABEL, loginExternalLink.getDictionaryLabel());
        putString(Key.LOGIN_EXT_LINK_LABELS, App.getGson().toJson(loginExternalLink.getLabels()));
    }

    public static void putUserOnHoldStatus(final boolean isOnHold) {
        putBoolean(Key.ON_HOLD_STATUS, isOnHold);
    }

    /**
     * Also hands the id to CommunityConfig as text, so 42 is stored as the int 42 and passed on as
     * "42"; both stores are set in the same call.
     */
    public static void putCommunityID(final int communityID) {
        putInt(Key.COMMUNITY_ID, communityID);
        CommunityConfig.INSTANCE.setCommunityId("" + communityID);
    }

    /**
     * False until putTenantSettings stores the tenant's community flag.
     */
    public static boolean shouldPresentCommunity() {
        return getBoolean(Key.COMMUNITY_ENABLED, false);
    }

    public static boolean isCombinedGraphProgressPage() {
        return getBoolean(Key.IS_COMBINED_GRAPH_ENABLED, false);
    }


    /**
     * Removing rather than storing false makes isUserOnHold fall back to its false default.
     */
    public static void removeUserOnHoldStatus() {
        remove(Key.ON_HOLD_STATUS);
    }

    public static boolean isUserOnHold() {
        return getBoolean(Key.ON_HOLD_STATUS, false);
    }

    /**
     * Gson returns null for empty input, so before any tenant settings exist the labels are null
     * and the URL and label are empty strings.
     */
    public static LoginExternalLink getLoginExternalLink() {
        final Labels labels = App.getGson().fromJson(getString(Key.LOGIN_EXT_LINK_LABELS, ""), Labels.class);
        return new LoginExternalLink(getString(Key.LOGIN_EXT_LINK_URL, ""), getString(Key.LOGIN_EXT_DICTIONARY_LABEL, ""), labels);
    }

    /**
     * Both values come straight from the tenant object with no bounds applied here.
     */
    private static void putLoginAttemptsInfo(final TenantBean tenantData) {
        putInt(Key.LOGIN_ALLOW_ATTEMPTS, tenantData.getAllowedLoginAttempts());
        putInt(Key.LOGIN_LOCKOUT_DURATION, tenantData.getLoginLockoutDuration());
    }

    /**
     * Read, add one, write back: an absent counter reads 0 so the first call stores 1, and a
     * stored 3 becomes 4.
     */
    public static void incrementAppInForeground() {
        putInt(Key.APP_IN_FOREGROUND_COUNTER, getInt(Key.APP_IN_FOREGROUND_COUNTER, 0) + 1);
    }

    public static int getAppInForegroundCount() {
        return getInt(Key.APP_IN_FOREGROUND_COUNTER, 0);
    }

    public static void setFirstTimeLogSplash(final boolean isFirstTime) {
        putBoolean(Key.IS_FIRST_TIME_IN_ADD_LOG_SPLASH, isFirstTime);
    }

    /**
     * Defaults to true, so the splash counts as first-time until setFirstTimeLogSplash(false) is
     * called.
     */
    public static boolean isFirstTimeLogSplash() {
        return getBoolean(Key.IS_FIRST_TIME_IN_ADD_LOG_SPLASH, true);
    }

    /**
     * Hands app screens and trackers to the resource provider, then derives local keys from the
     * same data; displayResources is used on the first line before the null check below, so it
     * must be non-null.
     */
    private static void putDisplayResources(final DisplayResources displayResources) {
        App.get().resourceProvider().saveResources(displayResources.getAppScreens(), displayResources.getTrackers());
        // medication disclaimer texts come from the first medication tracker
        if (displayResources != null && displayResources.getTrackers() != null) {
            // Only the first tracker whose identifier matches ignoring case is used; the loop
            // stops there, so a second medication tracker is never read.
            for (RemoteResourceModel tracker : displayResources.getTrackers()) {
                if ("MedicationTracker".equalsIgnoreCase(tracker.getIdentifier())) {
                    putString(Key.MEDICATION_DISCLAIMER, tracker.getTexts().get("MedicationDisclaimer"));
                    putString(Key.MEDICATION_TERMS_OF_USE_LINK, tracker.getTexts().get("TermsOfUseLink"));
                    break;
                }
            }
        }
        // An empty or null menu list keeps the earlier JSON, so getAppMenuItems keeps returning
        // the previous menu.
        if (!CollectionUtils.isEmpty(displayResources.getAppMenuItems())) {
            putString(Key.DR_HOME_MENU_ITEMS, App.getGson().toJson(displayResources.getAppMenuItems()));
        }
        // The screen key doubles as a Key constant; a tenant without that screen leaves the
        // personal chat colors as they were.
        final RemoteResourceModel patientChat = displayResources.getAppScreenByKey(Key.PATIENT_CHAT);
        if (patientChat != null) {
            putPersonalChatColors(patientChat.getColors());
        }
        final DefaultColors defaultColors = displayResources.getDefaultResource().getDefaultColors();
        // Each color passes the server value and a fixed fallback to
        // Utils.getColorCorrectlyFormatted and stores the returned int.
        putInt(Key.HEADER_DEFAULT_BACKGROUND_COLOR,
                Utils.getColorCorrectlyFormatted(defaultColors.getHeaderBackground(), Color.parseColor("#F5F5F5")));
        putInt(Key.HEADER_DEFAULT_TEXT_COLOR,
                Utils.getColorCorrectlyFormatted(defaultColors.getHeaderTextColor(), Color.parseColor("#1F1F1F")));
        putInt(Key.BACKGROUND_PRIMARY_COLOR,
                Utils.getColorCorrectlyFormatted(defaultColors.getBackgroundPrimaryColor(), Color.parseColor("#F5F5F5")));
        // The chat background comes from the same primary background color as
        // BACKGROUND_PRIMARY_COLOR but with a different fallback.
        putInt(Key.DEFAULT_CHAT_BACKGROUND_COLOR,
                Utils.getColorCorrectlyFormatted(defaultColors.getBackgroundPrimaryColor(), Color.parseColor("#FFFFFF")));
    }

    /**
     * Black only before putDisplayResources has run; that method stores its own fallback, so these
     * defaults differ from the ones used on write.
     */
    public static int getDefaultHeaderBackgroundColor() {
        return getInt(Key.HEADER_DEFAULT_BACKGROUND_COLOR, Color.BLACK);
    }

    public static int getDefaultHeaderTextColor() {
        return getInt(Key.HEADER_DEFAULT_TEXT_COLOR, Color.WHITE);
    }

    public static int getDefaultBackgroundColor() {
        return getInt(Key.BACKGROUND_PRIMARY_COLOR, Color.WHITE);
    }

    public static int getDefaultChatBackgroundColor() {
        return getInt(Key.DEFAULT_CHAT_BACKGROUND_COLOR, Color.WHITE);
    }

    /**
     * The Key constants double as map keys into the server's color map; a missing entry gives
     * null, putString then removes the key, and the matching getter returns "".
     */
    private static void putPersonalChatColors(final HashMap<String, String> colors) {
        putString(Key.PATIENT_MESSAGE_BACKGROUND, colors.get(Key.PATIENT_MESSAGE_BACKGROUND));
        putString(Key.PATIENT_MESSAGE_TEXT, colors.get(Key.PATIENT_MESSAGE_TEXT));
        putString(Key.COACH_MESSAGE_BACKGROUND, colors.get(Key.COACH_MESSAGE_BACKGROUND));
        putString(Key.COACH_MESSAGE_TEXT, colors.get(Key.COACH_MESSAGE_TEXT));
        putString(Key.SYSTEM_MESSAGE_TEXT, colors.get(Key.SYSTEM_MESSAGE_TEXT));
        putString(Key.SYSTEM_MESSAGE_BACKGROUND, colors.get(Key.SYSTEM_MESSAGE_BACKGROUND));
        putString(Key.CHAT_HEADER_BACKGROUND, colors.get(Key.CHAT_HEADER_BACKGROUND));
        putString(Key.CHAT_HEADER_TEXT, colors.get(Key.CHAT_HEADER_TEXT));
        putString(Key.CHAT_HEADER_BUTTONS_COLOR, colors.get(Key.CHAT_HEADER_BUTTONS_COLOR));
    }

    /**
     * These color getters return "" when no color is stored, so callers must handle an empty
     * string instead of a color value.
     */
    public static String getPatientMessageBackgroundColor() {
        return getString(Key.PATIENT_MESSAGE_BACKGROUND, "");
    }

    public static String getPatientMessageTextColor() {
        return getString(Key.PATIENT_MESSAGE_TEXT, "");
    }

    public static String getCoachMessageBackgroundColor() {
        return getString(Key.COACH_MESSAGE_BACKGROUND, "");
    }

    public static String getCoachMessageTextColor() {
        return getString(Key.COACH_MESSAGE_TEXT, "");
    }

    public static String getSystemMessageBackgroundColor() {
        return getString(Key.SYSTEM_MESSAGE_BACKGROUND, "");
    }

    public static String getSystemMessageTextColor() {
        return getString(Key.SYSTEM_MESSAGE_TEXT, "");
    }

    public static String getChatHeaderBackgroundColor() {
        return getString(Key.CHAT_HEADER_BACKGROUND, "");
    }

    public static String getChatHeaderTextColor() {
        return getString(Key.CHAT_HEADER_TEXT, "");
    }

    public static String getChatButtonsColorHeader() {
        return getString(Key.CHAT_HEADER_BUTTONS_COLOR, "");
    }

    /**
     * Parses the menu JSON with a TypeToken for the generic list; with nothing stored it returns
     * Collections.emptyList, which callers cannot add to.
     */
    public static List<MenuItemModel> getAppMenuItems() {
        final String menuItemsJson = getString(Key.DR_HOME_MENU_ITEMS, "");
        if (!TextUtils.isEmpty(menuItemsJson)) {
            return App.getGson().fromJson(menuItemsJson, new TypeToken<ArrayList<MenuItemModel>>() {
            }.getType());
        }
        return Collections.emptyList();
    }

    /**
     * workHours must be non-null; the block list and time zone are stored as Gson JSON, so a null
     * list is written as the text "null".
     */
    private static void putOfflineWorkHours(final WorkHours workHours) {
        putString(Key.OFFLINE_HOURS_TEMPLATE, workHours.getOffHoursMessageTemplate());
        putString(Key.OFFLINE_HOURS_TEMPLATE_ALL_DAY, workHours.getOffHoursMessageTemplateAllDay());
        putBoolean(Key.OFFLINE_HOURS_ENABLED, workHours.getEnableWorkHours());
        putString(Key.OFFLINE_HOURS_LIST_BLOCK, App.getGson().toJson(workHours.getWorkingHours()));
        putString(Key.OFFLINE_HOURS_TIMEZONE_NAME, workHours.getTimeZoneName());
        putString(Key.OFFLINE_HOURS_TIMEZONE, App.getGson().toJson(workHours.getTimeZoneInfo()));
    }

    /**
     * Rebuilds work hours from the split keys; the text "null" is non-empty and parses back to
     * null, so a tenant with no blocks yields a null list, as does a device with nothing stored.
     */
    public static WorkHours getOfflineWorkHours() {
        List<WorkHoursBlock> workingHours = null;
        final String workingHoursJson = getString(Key.OFFLINE_HOURS_LIST_BLOCK, "");
        if (!TextUtils.isEmpty(workingHoursJson)) {
            workingHours = App.getGson().fromJson(workingHoursJson, new TypeToken<ArrayList<WorkHoursBlock>>() {
            }.getType());
        }
        TimeZoneInfo timeZoneInfo = null;
        final String timeZoneJson = getString(Key.OFFLINE_HOURS_TIMEZONE, "");
        if (!TextUtils.isEmpty(timeZoneJson)) {
            timeZoneInfo = App.getGson().fromJson(timeZoneJson, TimeZoneInfo.class);
        }
        return new WorkHours(getString(Key.OFFLINE_HOURS_TEMPLATE, ""), getString(Key.OFFLINE_HOURS_TEMPLATE_ALL_DAY, ""),
                getBoolean(Key.OFFLINE_HOURS_ENABLED, false), workingHours, getString(Key.OFFLINE_HOURS_TIMEZONE_NAME, ""), timeZoneInfo);
    }

    /**
     * Marks the first open as done and records the current epoch milliseconds; before this call
     * getAppFirstOpen is true and getAppFirstOpenTime is 0.
     */
    public static void setAppFirstOpen() {
        putBoolean(Key.APP_FIRST_OPEN, false);
        putLong(Key.APP_FIRST_OPEN_TIME, System.currentTimeMillis());
    }

    public static boolean getAppFirstOpen() {
        return getBoolean(Key.APP_FIRST_OPEN, true);
    }

    public static long getAppFirstOpenTime() {
        return getLong(Key.APP_FIRST_OPEN_TIME, 0);
    }

    /**
     * Generates a hashed device id once and stores it, so later calls return the same value;
     * clearUserPreferences does not remove this key, so the id survives logout.
     */
    public static String getAnalyticsID(Context context) {
        String analyticsId = getString(Key.ANALYTICS_ID, null);
        if (analyticsId == null) {
            analyticsId = com.ellator.core.utils.ui.Utils.getHashedUniqueID(context);
            putString(Key.ANALYTICS_ID, analyticsId);
        }
        return analyticsId;
    }

    /**
     * The string values are the names data is stored under on devices, so changing a value orphans
     * existing data; some constants also act as prefixes, server map keys, a screen key or plain
     * file names.
     */
    public interface Key {
        String LANGUAGE_TO_USE = "LANGUAGE_TO_USE";
        String SYSTEM_MESSAGE_TEXT = "SystemMessageText";
        String SYSTEM_MESSAGE_BACKGROUND = "SystemMessageBackground";
        String COACH_MESSAGE_TEXT = "CoachMessageText";
        String COACH_MESSAGE_BACKGROUND = "CoachMessageBackground";
        String PATIENT_MESSAGE_TEXT = "PatientMessageText";
        String PATIENT_MESSAGE_BACKGROUND = "PatientMessageBackground";
        String SMS_PAGE_HEADER_TEXT = "SmsLoginScreenHeader";
        String LOGIN_PAGE_KEY = "LoginAndRegistration";
        String CHAT_MESSAGE_DRAFT = "chat_message_draft";
        String ENABLED_TASKS_LUTS = "EnabledTasksLUTS";
        String ENABLED_TRACKERS_LUTS = "EnabledTrackerLUTS";
        /**
         * Written by both putSettingsData and putTenantSettings, each only when its source value
         * is non-null.
         */
        String DISABLE_NOTES_TRACKERS = "DISABLE_NOTES_TRACKERS";
        String IS_CHAT_ENABLED = "IS_CHAT_ENABLED";
        String ALLOW_VIDEO = "ALLOW_VIDEO";
        String ALLOW_AUDIO = "ALLOW_AUDIO";
        String LOGIN_EXT_LINK_URL = "LoginExternalLinkUrl";
        String LOGIN_EXT_DICTIONARY_LABEL = "LoginExternalLinkLabel";
        String LOGIN_EXT_LINK_LABELS = "LoginExternalLinkLabels";
        String UNIT_SYSTEM_TYPE = "UNIT_SYSTEM_TYPE";
        String TIME_ZONE_OFFSET = "TIME_ZONE_OFFSET";
        /**
         * {@link ChatParticipant#getAvatarUrl()} */
        String PHOTO_URL = "photourl key";
        /**
         * {@link ChatParticipant#getFirstName()} */
        String USER_FIRST_NAME = "First Name";
        String USER_LAST_NAME = "Last Name";
        /**
         * {@link ChatParticipant#getUserName()} */
        String USER_NAME = "user name";
        /**
         * {@link ChatParticipant#getId()} */
        String USER_ID = "userid";
        String PREFERRED_COACH_USER_ID = "PreferredCoachUserID";
        String GROUP_ID = "group id";
        /**
         * PLAN_ID and PHASE_ID store under strings that read crossed relative to the constant
         * names; code uses the constants, and the strings must stay unchanged to keep reading
         * existing data.
         */
        String PLAN_ID = "phaseid key";
        String COMMUNITY_ID = "COMMUNITY_ID";
        String FIRST_LOGIN_AUTO_OPEN_TASK_ID = "AUTO_OPEN_TASK_ID";
        String FIRST_LOGIN_MARK_AS_COMPLETED_WHEN_OPENED = "MARK_AS_COMPLETED_WHEN_OPENED";
        String FIRST_LOGIN_CAN_BE_OPENED_ONCE_COMPLETED = "CAN_BE_OPENED_ONCE_COMPLETED";
        String FIRST_LOGIN_SHOULD_APPEAR_IN_MEDIA_LIBRARY = "SHOULD_APPEAR_IN_MEDIA_LIBRARY";
        String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
        String PHASE_ID = "planid key";
        String USER_TYPE = "USER_TYPE_KEY";
        String PHOTO_ID = "Photo ID";
        String USER_EMAIL = "USER_EMAIL";
        String PHONE_NUMBER = "PHONE_NUMBER";
        String MSG_COUNT = "message_count";
        String LOGIN_LOCKOUT_DURATION = "LoginLockoutDuration";
        String LOGIN_ALLOW_ATTEMPTS = "AllowedLoginAttempts";
        /**
         * AUTH_TOKEN, SESSION_TOKEN and SESSION_ID hold encrypted text, so reading them with
         * getString returns ciphertext, not the token.
         */
        String AUTH_TOKEN = "AUTH_TOKEN_KEY";
        String SESSION_TOKEN = "SESSION_TOKEN";
        String SESSION_LENGTH_KEY = "SESSION_LENGTH_KEY";
        String CHAT_API_URL = "CHAT_API_URL";
        String CHAT_URL = "CHAT_URL";
        /**
         * CHAT_API_URL through CHAT_AUTH_SECRET hold encrypted text written by putChatSettings and
         * read back through getDecryptedString.
         */
        String CHAT_AUTH_KEY = "CHAT_AUTH_KEY";
        String CHAT_AUTH_SECRET = "CHAT_AUTH_SECRET";
        String CHAT_APP_ID = "CHAT_APP_ID";
        String CHAT_USER_ID = "CHAT_USER_ID";
        String CHAT_ROOM_ID = "CHAT_ROOM_ID";
        String CHAT_ROOM_JID = "CHAT_ROOM_JID";
        String CHAT_SESSION_TOKEN = "CHAT_SESSION_TOKEN";
        /**
         * Holds a long; getChatData reads -1 when it is absent.
         */
        String CHAT_SESSION_EXP_DATE = "CHAT_SESSION_EXP_DATE";
        String FITBIT_CLIENT_ID = "FITBIT_CLIENT_ID";
        /**
         * Holds the callback URL from putFitbitSettings.
         */
        String FITBIT_REDICRECT_URL = "FITBIT_REDICRECT_URL";
        String GOOGLE_FIT_SYNCED = "GOOGLE_FIT_SYNCED";
        String ANALYTICS_ID = "ANALYTICS_ID";
        // Version management
        String API_VERSION_MANDATORY = "API_VERSION_MANDATORY";
        String API_VERSION_NUMBER = "API_VERSION_NUMBER";
        String API_VERSION_STRING = "API_VERSION_STRING";
        String GENDER_LUT_LIST = "GENDER_LUT_LIST";
        String APP_TOUR_SHOWN = "APP_TOUR_SHOWN";
        String TIMEOUT_LIMIT_MINUTES = "timeout_limit";
        String RACE_LUT_LIST = "RACE_LUT_LIST";
        String NUTRITION_VALUE_TYPE = "NUTRITION_VALUE_TYPE";
        String HELP_PHONE_NUMBER_TO_CALL = "HELP_PHONE_NUMBER_TO_CALL";
        String HELP_EMAIL = "HELP_EMAIL";
        String HELP_EMAIL_SUBJECT = "HELP_EMAIL_SUBJECT";
        String SHOW_PERSONAL_SETTINGS = "SHOW_PERSONAL_SETTINGS";
        String MENU_ORDER = "MENU_ORDER";
        String DISPLAY_PROGRESS_GRAPHS = "DISPLAY_PROGRESS_GRAPHS";
        String ALLOW_APP_RATING = "ALLOW_APP_RATING";
        String ALLOW_MOBILE = "ALLOW_MOBILE";
        String ALLOW_PHONE_NUMBER = "ALLOW_PHONE_NUMBER";
        String HUMAN_API_CLIENT_ID = "HUMAN_API_CLIENT_ID";
        // DR - default resources - start with DR_ for human readability
        String DR_HOME_PAGE_BOTTOM_NAV_COLOR = "home_page_bttm_nav_color";
        String DR_HOME_PAGE_COLOR_NAV_BAR_TEXT = "home_page_navigation_bar_text";
        String DR_HOME_PAGE_COLOR_NAV_BAR = "home_page_navigation_bar";
        String DR_HOME_PAGE_BOTTOM_NAV_TEXT_PROGRESS = "home_page_bttm_nav_text_progress";
        String DR_HOME_PAGE_BOTTOM_NAV_TEXT_TASKS = "home_page_bttm_nav_text_tasks";
        String DR_HOME_PAGE_BOTTOM_NAV_TEXT_GROUP = "home_page_bttm_nav_text_group";
        String DR_HOME_PAGE_BOTTOM_NAV_TEXT_LIBRARY = "home_page_bttm_nav_text_library";
        String DR_HOME_PAGE_BOTTOM_NAV_TEXT_CHAT = "home_page_bttm_nav_text_chat";
        String DR_HOME_PAGE_TEXT_COMPLETED_TASKS = "home_page_text_completed";
        String DR_HOME_PAGE_TEXT_TASKS_LIST = "home_page_text_tasks";
        String DR_HOME_PAGE_TEXT_APPOINTMENT = "home_page_text_appointment";
        /**
         * Holds a JSON array of menu items, written only when the tenant's list is non-empty.
         */
        String DR_HOME_MENU_ITEMS = "home_page_menu_items";
        String BACKGROUND_PRIMARY_COLOR = "BACKGROUND_PRIMARY_COLOR";
        String HEADER_DEFAULT_BACKGROUND_COLOR = "HEADER_DEFAULT_BACKGROUND_COLOR";
        String HEADER_DEFAULT_TEXT_COLOR = "HEADER_DEFAULT_TEXT_COLOR";
        String BG_SYNC_TYPES = "BG_SYNC_TYPES";
        String SCHEDULING_PROVIDER = "SCHEDULING_PROVIDER";
        //GROUP CHAT COLORS
        String GROUP_CHAT_OUTGOING_MESSAGE_COLOR = "GROUP_CHAT_OUTGOING_MESSAGE_COLOR";
        String GROUP_CHAT_OUTGOING_MESSAGE_TEXT_COLOR = "GROUP_CHAT_OUTGOING_MESSAGE_TEXT_COLOR";
        String GROUP_CHAT_INCOMING_MESSAGE_COLOR = "GROUP_CHAT_INCOMING_MESSAGE_COLOR";
        String GROUP_CHAT_INCOMING_MESSAGE_TEXT_COLOR = "GROUP_CHAT_INCOMING_MESSAGE_TEXT_COLOR";
        String DEFAULT_CHAT_BACKGROUND_COLOR = "DEFAULT_CHAT_BACKGROUND_COLOR";
        String IS_PHONE_NUMBER_VISIBLE = "IS_PHONE_NUMBER_VISIBLE";
        String SHOW_DISCUSSION_WALL = "SHOW_DISCUSSION_WALL";
        String CHAT_SYSTEM_MESSAGE_COLOR = "CHAT_SYSTEM_MESSAGE_COLOR";
        String CHAT_COACH_MESSAGE_COLOR = "CHAT_COACH_MESSAGE_COLOR";
        String CHAT_PATIENT_MESSAGE_COLOR = "CHAT_PATIENT_MESSAGE_COLOR";
        String CHAT_SYSTEM_MESSAGE_TEXT_COLOR = "CHAT_SYSTEM_MESSAGE_TEXT_COLOR";
        String CHAT_COACH_MESSAGE_TEXT_COLOR = "CHAT_COACH_MESSAGE_TEXT_COLOR";
        String CHAT_PATIENT_MESSAGE_TEXT_COLOR = "CHAT_PATIENT_MESSAGE_TEXT_COLOR";
        String CHAT_HEADER_BACKGROUND = "HeaderBackground";
        String CHAT_HEADER_TEXT = "HeaderTextFont";
        String CHAT_HEADER_BUTTONS_COLOR = "HeaderButtons";
        String SHOW_BRAND_PAGE = "SHOW_BRAND_PAGE";
        String BRAND_PAGE_TITLE = "BRAND_PAGE_TITLE";
        String BRAND_PAGE_URL = "BRAND_PAGE_URL";
        String USER_LAST_INTERACTION_TIME = "user_last_interaction_time";
        String RECENT_EXERCISES_1 = "RECENT_EXERCISES_1";
        String RECENT_EXERCISES_2 = "RECENT_EXERCISES_2";
        String RECENT_EXERCISES_3 = "RECENT_EXERCISES_3";
        String IS_CONNECT_FITBIT = "IS_CONNECT_FITBIT";
        String CHAT_PROVIDER = "chat_provider";
        String CONNECT_TO_GOOGLE_FIT = "CONNECT_TO_GOOGLE_FIT";
        String ASK_TO_CONNECT_TO_GOOGLE_FIT = "ask_to_connect_to_google_fit";
        /**
         * The three refresh keys are seconds values read back together by getRefreshSettings.
         */
        String CHAT_REFRESH_INTERVAL_STEP = "refresh_step";
        String CHAT_REFRESH_INTERVAL_MIN_INTERVAL = "min_interval";
        String CHAT_REFRESH_INTERVAL_MAX_INTERVAL = "max_interval";
        String CHAT_BOT_ID = "CHAT_BOT_ID";
        String USER_ROLE = "UserRole";
        String OFFLINE_HOURS_ENABLED = "offline_hours_enabled";
        String OFFLINE_HOURS_TEMPLATE = "offline_hours_template";
        String OFFLINE_HOURS_TEMPLATE_ALL_DAY = "offline_hours_template_day";
        String OFFLINE_HOURS_LIST_BLOCK = "offline_hours_list";
        String OFFLINE_HOURS_TIMEZONE = "offline_hours_time_zone";
        String OFFLINE_HOURS_TIMEZONE_NAME = "offline_hours_time_zone_name";
        String PHONE_NUMBER_TEMPLATE = "PHONE_NUMBER_TEMPLATE";
        String COUNTRY_CODE = "COUNTRY_CODE";
        String IS_COUNTRY_CODE_HIDDEN = "IS_COUNTRY_CODE_HIDDEN";
        String IS_COUNTRY_CODE_EDITABLE = "IS_COUNTRY_CODE_EDITABLE";
        String APP_FIRST_OPEN = "APP_FIRST_OPEN";
        String APP_FIRST_OPEN_TIME = "APP_FIRST_OPEN_TIME";
        String APP_BACKGROUND = "app_background";
        String LANGUAGE = "language";
        String ALLOW_LANGUAGE_SELECTION = "ALLOW_LANGUAGE_SELECTION";
        /**
         * These three are file names, not preference keys; nothing in this class reads or writes
         * them.
         */
        String FILE_NAME_CROPPED_AVATAR = "crop_avatar.jpg";
        String FILE_NAME_AVATAR = "avatar.jpg";
        String FILE_NAME_FOOD = "IMG_food.jpg";
        String APP_ABOUT_INFO = "APP_ABOUT_INFO";
        String APP_ABOUT_ENGAGE_SYSTEM = "APP_ABOUT_ENGAGE_SYSTEM";
        String APP_ABOUT_ENGAGE_MOBILE = "APP_ABOUT_ENGAGE_MOBILE";
        String FOOD_ADD_ONBOARDING_POPUP_SHOWN = "FOOD_ADD_ONBOARDING_POPUP_SHOWN";
        String MED_ONBOARDING_POPUP_SHOWN = "MED_ONBOARDING_POPUP_SHOWN";
        String MOOD_ADD_ONBOARDING_POPUP_SHOWN = "MOOD_ADD_ONBOARDING_POPUP_SHOWN";
        String BP_ADD_ONBOARDING_POPUP_SHOWN = "BP_ADD_ONBOARDING_POPUP_SHOWN";
        String SLEEP_ADD_ONBOARDING_POPUP_SHOWN = "SLEEP_ADD_ONBOARDING_POPUP_SHOWN";
        String WEIGHT_ADD_ONBOARDING_POPUP_SHOWN = "WEIGHT_ADD_ONBOARDING_POPUP_SHOWN";
        String EXERCISE_ADD_ONBOARDING_POPUP_SHOWN = "EXERCISE_ADD_ONBOARDING_POPUP_SHOWN";
        String STEP_ADD_ONBOARDING_POPUP_SHOWN = "STEP_ADD_ONBOARDING_POPUP_SHOWN";
        String BG_ADD_ONBOARDING_POPUP_SHOWN = "BG_ADD_ONBOARDING_POPUP_SHOWN";
        String MEASUREMENT_ADD_ONBOARDING_POPUP_SHOWN = "MEASUREMENT_ADD_ONBOARDING_POPUP_SHOWN";
        String FCM_REGISTRATION_ID = "FCM_REGISTRATION_ID";
        String SELECTED_BLUETOOTH_DEVICE = "SELECTED_DEVICE";

        String TENANT_ID = "TenantID";
        String INVITATION_ID = "INVITATION_ID";
        String ON_HOLD_STATUS = "ON_HOLD_STATUS";
        String COMMUNITY_ENABLED = "COMMUNITY_ENABLED";
        String IS_COMBINED_GRAPH_ENABLED = "IS_COMBINED_GRAPH_ENABLED";
        String COMMUNITY_POSTS_COUNT = "COMMUNITY_POSTS_COUNT";
        String ENABLE_CAREGIVER = "ENABLE_CAREGIVER";
        /**
         * GROUP_CHAT_LAST_VISIT and GROUP_CHAT_CURRENT_VISIT are prefixes completed with the user
         * id, so each user has separate visit times.
         */
        String GROUP_CHAT_LAST_VISIT = "GROUP_CHAT_LAST_VISIT";
        String GROUP_CHAT_CURRENT_VISIT = "GROUP_CHAT_CURRENT_VISIT";
        String CAREGIVER = "Caregiver";
        String ARTICLE_AUTO_REPORT = "ARTICLE_AUTO_REPORT";
        /**
         * Used as a prefix joined to a task's link; removeAllContentTaskLinks deletes every key
         * starting with it.
         */
        String CONTENT_TASK_LINK = "CONTENT_TASK_LINK";
        String ENABLE_MEDICATION_NAME_SEARCH = "ENABLE_MEDICATION_NAME_SEARCH";
        String SEND_CONGRATULATION_TO_CHAT = "SEND_CONGRATULATION_TO_CHAT";
        String APP_IN_FOREGROUND_COUNTER = "APP_IN_FOREGROUND_COUNTER";
        String NOTIFICATIONS_DIALOG_SHOWN = "notification_dialog_shown";
        String SETTING_NOTIFICATIONS_MEDICATIONS = "push_medications";
        String SETTING_NOTIFICATIONS_APPOINTMENTS = "push_appointments";
        String SETTING_NOTIFICATIONS_TASKS = "push_tasks";
        String SETTING_NOTIFICATIONS_MESSAGES = "push_messages";
        String SETTING_NOTIFICATIONS_GROUP = "push_group";
        String CAREGIVER_WELCOME_SHOW = "ShowCaregiverWelcomeScreen";
        String MEDICATION_DISCLAIMER = "add_medication_terms";
        String MEDICATION_TERMS_OF_USE_LINK = "add_medication_terms_of_use_link";
        /**
         * These post-count constants are prefixes that get the current user id appended before
         * use.
         */
        String GROUP_CHAT_TOTAL_POSTS = "GROUP_CHAT_TOTAL_POSTS";
        String GROUP_CHAT_TOTAL_POSTS_INCLUDE_DELETED = "GROUP_CHAT_TOTAL_POSTS_INCLUDE_DELETED";
        String COMMUNITY_LAST_SEEN_POSTS_COUNT = "COMMUNITY_LAST_SEEN_POSTS_COUNT";
        //ACUITY scheduling
        String ACUITY_ENABLED = "ACUITY_ENABLED";
        //VERIFICATION
        String ALLOW_VERIFY_iNFO = "ALLOW_VERIFY_INFO";
        String ALLOW_VERIFY_iNFO_MAX_ATTEMPTS = "ALLOW_VERIFY_iNFO_MAX_ATTEMPTS";
        String MEDICATION_ALLOW_TO_MANAGE = "can_manage_medications";
        String API_DOMAIN_KEY = "API_DOMAIN_KEY";
        String APP_TOUR = "APP_TOUR";
        String ALLOW_RESET_PASSWORD_FOR_APP = "ALLOW_RESET_PASSWORD_FOR_APP";
        String ALLOW_RESET_PASSWORD_FOR_WEB = "ALLOW_RESET_PASSWORD_FOR_WEB";
        String SUPPORT_PHONE_NUMBER = "SUPPORT_PHONE_NUMBER";

        String ALLOW_MEDIA_LIBRARY = "ALLOW_MEDIA_LIBRARY";
        String REGISTRATION_HASH_KEY = "REGISTRATION_KEY";
        String SEND_WEIGHT_TO_CHAT = "SEND_WEIGHT_TO_CHAT";
        String SEND_WEIGHT_CHART_TO_CHAT = "SEND_WEIGHT_CHART_TO_CHAT";
        String SEND_FOOD_TO_CHAT = "SEND_FOOD_TO_CHAT";
        String SHOULD_OPEN_CHAT_SCREEN = "SHOULD_OPEN_CHAT_SCREEN";
        String OPEN_CHAT_TIMEOUT_SECONDS = "OPEN_CHAT_TIMEOUT_SECONDS";
        //Google fit settings
        String ALLOW_GOOGLE_FIT = "ALLOW_GOOGLE_FIT";
        String ALLOW_STEPS = "ALLOW_STEPS";
        String ALLOW_BLOOD_PRESSURE = "AllowBloodPressure";
        String ALLOW_EXERCISE = "ALLOW_EXERCISE";
        String ALLOW_BLOOD_GLUCOSE = "ALLOW_BLOOD_GLUCOSE";
        String ALLOW_SLEEP = "ALLOW_SLEEP";
        String ALLOW_WEIGHT = "ALLOW_WEIGHT";
        //ALLOW APPLE HEALTH
        String ALLOW_APPLE_HEALTH = "ALLOW_APPLE_HEALTH";

        String HEART_RATE_ADD_ONBOARDING_POPUP_SHOWN = "HEART_RATE_ADD_ONBOARDING_POPUP_SHOWN";
        String BLOOD_OXYGENATION_ADD_ONBOARDING_POPUP_SHOWN = "BLOOD_OXYGENATION_ADD_ONBOARDING_POPUP_SHOWN";
        String TEMPERATURE_ADD_ONBOARDING_POPUP_SHOWN = "TEMPERATURE_ADD_ONBOARDING_POPUP_SHOWN";

        // Personal chat colors
        String PATIENT_CHAT = "PatientChat";

        String CONTACT_ADMIN_EMAIL = "contact_admin_email";
        String CONTACT_ADMIN_EMAIL_SUBJECT = "contact_admin_email_subject";
        String CONTACT_ADMIN_EMAIL_BODY = "contact_admin_email_body";
        String CONTACT_US_EMAIL = "contact_us_email";
        String CONTACT_US_EMAIL_SUBJECT = "contact_us_email_subject";
        String CONTACT_US_EMAIL_BODY = "contact_us_email_body";
        String SESSION_ID = "SESSION_ID";
        String PREFERRED_LANGUAGE_LUT = "PREFERRED_LANGUAGE_LUT";
        String ALLOW_BRAND_PAGE = "ALLOW_BRAND_PAGE";
        String IS_FIRST_TIME_IN_ADD_LOG_SPLASH = "IS_FIRST_TIME_IN_ADD_LOG_SPLASH";
        String LOGIN_BG_IMAGES = "LOGIN_BG_IMAGES";
        String SPLASH_BG_IMAGES = "SPLASH_BG_IMAGES";
        String TYPE_LOGIN = "TYPE_LOGIN";
        String TYPE_REGISTRATION = "TYPE_REGISTRATION";
        /**
         * Holds an enum ordinal written by putTenantSettings; the constant shares its name with
         * the enum type but is reached as Key.ThemesMode.
         */
        String ThemesMode = "ThemesMode";
    }

    /**
     * True only after a login response marked the user as first-time and until resetFirstLoginFlag
     * runs.
     */
    public static boolean isNewUser() {
        return getBoolean(Key.IS_FIRST_LOGIN, false);
    }

    /**
     * Tokens are encrypted and stored first, then user fields, language, settings and chat data;
     * Tokens, User, Metrics and AppSettings must be non-null, while a null chatData is caught
     * inside putChatData.
     */
    public static void putLoginResponse(final LoginResponse loginResponse) {
        putAuthToken(loginResponse.Tokens.AuthToken);
        putSessionToken(loginResponse.Tokens.SessionToken);
        putSessionId(loginResponse.Tokens.SessionID);
        putInt(Key.USER_ID, loginResponse.User.UserID);
        putString(Key.USER_NAME, loginResponse.User.UserName);
        putInt(Key.PREFERRED_COACH_USER_ID, loginResponse.User.PreferedCoachUserID);
        putInt(Key.GROUP_ID, loginResponse.User.GroupID);
        putInt(Key.PLAN_ID, loginResponse.User.GroupPlanID);
        putInt(Key.PHASE_ID, loginResponse.User.UserPlanPhaseID);
        putString(Key.PHOTO_URL, loginResponse.User.UserAvatarUrl);
        // The user type is converted with String.valueOf, so it is stored as text even though it
        // comes in as a non-string value.
        putString(Key.USER_TYPE, String.valueOf(loginResponse.User.UserType));
        putInt(Key.PHOTO_ID, loginResponse.User.PhotoID);
        putString(Key.USER_EMAIL, loginResponse.User.Email);
        putString(Key.PHONE_NUMBER, loginResponse.User.primaryPhone);
        putString(Key.USER_FIRST_NAME, loginResponse.User.FirstName);
        putString(Key.USER_LAST_NAME, loginResponse.User.LastName);
        putInt(Key.MSG_COUNT, loginResponse.User.NewMessagesCounter);
        putInt(Key.PREFERRED_LANGUAGE_LUT, loginResponse.User.PreferredLanguageLUT);
        putLanguage(LanguageUtil.parseLanguage(loginResponse.User.Culture));
        putBoolean(Key.IS_CONNECT_FITBIT, loginResponse.Metrics.isConnectFitbit);
        putSettingsData(loginResponse.AppSettings);
        putChatData(loginResponse.chatData);
        // Stored after the settings so isNewUser reflects this response even if earlier values
        // were kept.
        putBoolean(Key.IS_FIRST_LOGIN, loginResponse.User.isFirstLogin);
        putInt(Key.TENANT_ID, loginResponse.User.TenantID);

        // Tags later Crashlytics reports with the user id as text, e.g. 42 becomes "42".
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(loginResponse.User.UserID));
    }

    public static String getUserEmail() {
        return getString(Key.USER_EMAIL, "");
    }

    public static String getUserPhoneNumber() {
        return getString(Key.PHONE_NUMBER, "");
    }

    /**
     * refreshSettings must be non-null; each bound is stored under its own int key.
     */
    public static void putRefreshSettings(final DialogRefreshIntervals refreshSettings) {
        putInt(Key.CHAT_REFRESH_INTERVAL_STEP, refreshSettings.getStepSeconds());
        putInt(Key.CHAT_REFRESH_INTERVAL_MIN_INTERVAL, refreshSettings.getMinSeconds());
        putInt(Key.CHAT_REFRESH_INTERVAL_MAX_INTERVAL, refreshSettings.getMaxSeconds());
    }

    /**
     * Passes min, max and step to the constructor in that order, not the order they were written;
     * stored step 5, min 10, max 60 give arguments 10, 60, 5, and nothing stored gives three
     * zeros.
     */
    public static DialogRefreshIntervals getRefreshSettings() {
        final DialogRefreshIntervals dialogRefreshIntervals = new DialogRefreshIntervals(getInt(Key.CHAT_REFRESH_INTERVAL_MIN_INTERVAL, 0), getInt(Key.CHAT_REFRESH_INTERVAL_MAX_INTERVAL, 0), getInt(Key.CHAT_REFRESH_INTERVAL_STEP, 0));
        return dialogRefreshIntervals;
    }

    /**
     * Returns the constant 1 regardless of what putChatSettings stored under CHAT_PROVIDER; the
     * stored value is only read by getChatSettings.
     */
    public static int getChatProvider() {
        return 1;
    }

    /**
     * A null object leaves the earlier admin contact keys in place.
     */
    private static void putContactAdminEmailInfo(ContactAdminEmail contactAdminEmail) {
        if (contactAdminEmail == null) {
            return;
        }
        putString(Key.CONTACT_ADMIN_EMAIL, contactAdminEmail.getAdminEmail());
        putString(Key.CONTACT_ADMIN_EMAIL_SUBJECT, contactAdminEmail.getEmailSubject());
        putString(Key.CONTACT_ADMIN_EMAIL_BODY, contactAdminEmail.getEmailBody());
    }

    /**
     * Same layout as the admin contact but under the contact-us keys; a null object leaves earlier
     * values.
     */
    private static void putContactUsEmailInfo(ContactAdminEmail contactUsEmail) {
        if (contactUsEmail == null) {
            return;
        }
        putString(Key.CONTACT_US_EMAIL, contactUsEmail.getAdminEmail());
        putString(Key.CONTACT_US_EMAIL_SUBJECT, contactUsEmail.getEmailSubject());
        putString(Key.CONTACT_US_EMAIL_BODY, contactUsEmail.getEmailBody());
    }

    /**
     * With no admin address stored, the help address and help subject are used instead and
     * showAdminInfo becomes false; the body always comes from the admin body key, so in that
     * fallback it is usually "".
     */
    public static ContactAdminEmail getContactAdminEmail() {
        String adminEmail;
        String emailSubject;
        boolean showAdminInfo = true;
        adminEmail = getString(Key.CONTACT_ADMIN_EMAIL, "");
        if (TextUtils.isEmpty(adminEmail)) {
            //use default values
            adminEmail = getString(Key.HELP_EMAIL, "");
            emailSubject = getString(Key.HELP_EMAIL_SUBJECT, "");
            showAdminInfo = false;
        } else {
            emailSubject = getString(Key.CONTACT_ADMIN_EMAIL_SUBJECT, "");
        }
        final String emailBody = getString(Key.CONTACT_ADMIN_EMAIL_BODY, "");
        return new ContactAdminEmail(emailBody, emailSubject, adminEmail, showAdminInfo);
    }

    /**
     * Returns empty strings for anything not stored and always sets the show flag to true, with no
     * fallback to the help address.
     */
    public static ContactAdminEmail getContactUsEmail() {
        final String emailAddress = getString(Key.CONTACT_US_EMAIL, "");
        final String emailSubject = getString(Key.CONTACT_US_EMAIL_SUBJECT, "");
        final String emailBody = getString(Key.CONTACT_US_EMAIL_BODY, "");
        return new ContactAdminEmail(emailBody, emailSubject, emailAddress, true);
    }

    public static boolean shouldTheUserGoToChatScreen() {
        return getBoolean(Key.SHOULD_OPEN_CHAT_SCREEN, false);
    }

    /**
     * Converts stored seconds to milliseconds: unset gives 1000, a stored 5 gives 5000; stored
     * values above 2147483 overflow int.
     */
    public static int getOpeningChatScreenTimeout() {
        return getInt(Key.OPEN_CHAT_TIMEOUT_SECONDS, 1) * 1000;
    }

    public static void setUserSentToChatScreenFlag(final boolean shouldGoToChat) {
        putBoolean(Key.SHOULD_OPEN_CHAT_SCREEN, shouldGoToChat);
    }

    /**
     * -1 is returned by getInvitationID when nothing was saved.
     */
    public static void saveInvitationID(int invitationID) {
        putInt(Key.INVITATION_ID, invitationID);
    }

    public static int getInvitationID() {
        return getInt(Key.INVITATION_ID, -1);
    }

    @Deprecated
    public static void putRegistrationResponse(RegistrationMDTBean registrationResponse) {
        putAuthToken(registrationResponse.Tokens.AuthToken);
        putSessionToken(registrationResponse.Tokens.SessionToken);
        putSessionId(registrationResponse.Tokens.SessionID);
        putInt(Key.USER_ID, registrationResponse.User.UserID);
        putString(Key.USER_NAME, registrationResponse.User.UserName);
        putInt(Key.GROUP_ID, registrationResponse.User.GroupID);
        putInt(Key.PLAN_ID, registrationResponse.User.GroupPlanID);
        putInt(Key.PHASE_ID, registrationResponse.User.UserPlanPhaseID);
        putString(Key.PHOTO_URL, registrationResponse.User.UserAvatarUrl);
        putString(Key.USER_TYPE, String.valueOf(registrationResponse.User.UserType));
        putInt(Key.PHOTO_ID, registrationResponse.User.PhotoID);
        putString(Key.USER_FIRST_NAME, registrationResponse.User.FirstName);
        putString(Key.USER_LAST_NAME, registrationResponse.User.LastName);
        putInt(Key.PREFERRED_LANGUAGE_LUT, registrationResponse.User.PreferredLanguageLUT);
        putLanguage(LanguageUtil.parseLanguage(registrationResponse.User.Culture));
        putChatData(registrationResponse.chatData);
        putSettingsData(registrationResponse.AppSettings);
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(registrationResponse.User.UserID));
    }

    /**
     * Stores a subset of what putLoginResponse does: no email, phone, preferred coach, message
     * count, Fitbit flag, first-login flag or tenant id; chat data is written before settings
     * here, the reverse of the login path.
     */
    public static void putRegistrationResponse(RegistrationResponse registrationResponse) {
        putAuthToken(registrationResponse.Tokens.AuthToken);
        putSessionToken(registrationResponse.Tokens.SessionToken);
        putSessionId(registrationResponse.Tokens.SessionID);
        putInt(Key.USER_ID, registrationResponse.User.UserID);
        putString(Key.USER_NAME, registrationResponse.User.UserName);
        putInt(Key.GROUP_ID, registrationResponse.User.GroupID);
        putInt(Key.PLAN_ID, registrationResponse.User.GroupPlanID);
        putInt(Key.PHASE_ID, registrationResponse.User.UserPlanPhaseID);
        putString(Key.PHOTO_URL, registrationResponse.User.UserAvatarUrl);
        putString(Key.USER_TYPE, String.valueOf(registrationResponse.User.UserType));
        putInt(Key.PHOTO_ID, registrationResponse.User.PhotoID);
        putString(Key.USER_FIRST_NAME, registrationResponse.User.FirstName);
        putString(Key.USER_LAST_NAME, registrationResponse.User.LastName);
        putInt(Key.PREFERRED_LANGUAGE_LUT, registrationResponse.User.PreferredLanguageLUT);
        putLanguage(LanguageUtil.parseLanguage(registrationResponse.User.Culture));
        putChatData(registrationResponse.chatData);
        putSettingsData(registrationResponse.AppSettings);
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(registrationResponse.User.UserID));
    }

    // CONTENT AUTOMATION
    public static void putContentTaskLinks(Task task) {
        // The key is the prefix joined directly to task.Link, so a link "abc" is stored under
        // "CONTENT_TASK_LINKabc"; a null Link yields a key ending in "null".
        putString(Key.CONTENT_TASK_LINK + task.Link, task.ExternalLinkUrl);
    }

    /**
     * Returns "" when no link was stored for that task.
     */
    public static String getContentTaskLinks(Task task) {
        return getString(Key.CONTENT_TASK_LINK + task.Link, "");
    }

    public static void removeContentTaskLinks(Task task) {
        remove(Key.CONTENT_TASK_LINK + task.Link);
    }

    /**
     * Scans all stored entries and removes each key with the prefix, one commit per match, so ten
     * saved links mean ten writes.
     */
    public static void removeAllContentTaskLinks() {
        SharedPreferences sharedPreferences = get();
        Map<String, ?> allEntries = sharedPreferences.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String entryKey = entry.getKey();
            if (entryKey.startsWith(Key.CONTENT_TASK_LINK)) {
                remove(entryKey);
            }
        }
    }

    /**
     * Removes a fixed list of user keys at logout; tenant settings, language, analytics id and the
     * per-user counters stay stored, so a returning user gets their old counters back.
     */
    public static void clearUserPreferences() {
        // todo check all keys, remove unused

        remove(Key.SHOULD_OPEN_CHAT_SCREEN);
        remove(Key.OPEN_CHAT_TIMEOUT_SECONDS);
        remove(Key.USER_ID);
        remove(Key.USER_NAME);
        remove(Key.SESSION_TOKEN);
        remove(Key.AUTH_TOKEN);
        remove(Key.CHAT_MESSAGE_DRAFT);
        remove(Key.SESSION_ID);
        remove(Key.SHOW_DISCUSSION_WALL);
        remove(Key.SELECTED_BLUETOOTH_DEVICE);
        remove(Key.SHOW_BRAND_PAGE);
        remove(Key.BRAND_PAGE_TITLE);
        remove(Key.BRAND_PAGE_URL);
        // Chat
        remove(Key.CHAT_SYSTEM_MESSAGE_COLOR);
        remove(Key.CHAT_COACH_MESSAGE_COLOR);
        remove(Key.CHAT_PATIENT_MESSAGE_COLOR);
        remove(Key.CHAT_SYSTEM_MESSAGE_TEXT_COLOR);
        remove(Key.CHAT_COACH_MESSAGE_TEXT_COLOR);
        remove(Key.CHAT_PATIENT_MESSAGE_TEXT_COLOR);

        // Personal settings
        remove(Key.EXERCISE_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.BG_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.FOOD_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.WEIGHT_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.MOOD_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.BP_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.FOOD_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.MOOD_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.SLEEP_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.STEP_ADD_ONBOARDING_POPUP_SHOWN);
        remove(Key.MEASUREMENT_ADD_ONBOARDING_POPUP_SHOWN);

        remove(Key.FCM_REGISTRATION_ID);

        remove(Key.TENANT_ID); // check if we need to clear it, maybe helpful on multitenancy
        remove(Key.CAREGIVER); // check if we need to clear it, maybe helpful on multitenancy
        remove(Key.USER_ROLE);
        remove(Key.CAREGIVER_WELCOME_SHOW);

        // content automation
        remove(Key.REGISTRATION_HASH_KEY);
        // Runs last so the scan sees only the remaining content task link keys.
        removeAllContentTaskLinks();

    }

    /**
     * settings must be non-null; each of the five flags is stored under its own key.
     */
    public static void putNotificationSettings(NotificationSettings settings) {
        putBoolean(Key.SETTING_NOTIFICATIONS_MEDICATIONS, settings.isMedications());
        putBoolean(Key.SETTING_NOTIFICATIONS_APPOINTMENTS, settings.isAppointments());
        putBoolean(Key.SETTING_NOTIFICATIONS_TASKS, settings.isTasks());
        putBoolean(Key.SETTING_NOTIFICATIONS_MESSAGES, settings.isMessages());
        putBoolean(Key.SETTING_NOTIFICATIONS_GROUP, settings.isGroupChatMessages());
    }

    /**
     * Every notification type defaults to enabled when nothing has been stored.
     */
    public static NotificationSettings getNotificationSettings() {
        NotificationSettings settings = new NotificationSettings();
        settings.setMedications(getBoolean(Key.SETTING_NOTIFICATIONS_MEDICATIONS, true));
        settings.setAppointments(getBoolean(Key.SETTING_NOTIFICATIONS_APPOINTMENTS, true));
        settings.setTasks(getBoolean(Key.SETTING_NOTIFICATIONS_TASKS, true));
        settings.setMessages(getBoolean(Key.SETTING_NOTIFICATIONS_MESSAGES, true));
        settings.setGroupChatMessages(getBoolean(Key.SETTING_NOTIFICATIONS_GROUP, true));
        return settings;
    }

    /**
     * The key is the prefix plus the stored user id, so user 42 reads "GROUP_CHAT_TOTAL_POSTS42";
     * with no user stored the suffix is 0.
     */
    public static int getTotalNumberPosts() {
        return getInt(Key.GROUP_CHAT_TOTAL_POSTS + Prefs.getInt(Key.USER_ID, 0), 0);
    }

    /**
     * Writes under the same user-suffixed key that getTotalNumberPosts reads; the user id is read
     * again on each call.
     */
    public static void saveTotalNumberPosts(int totalNumberPosts) {
        putInt(Key.GROUP_CHAT_TOTAL_POSTS + Prefs.getInt(Key.USER_ID, 0), totalNumberPosts);
    }

    /**
     * Same per-user key scheme with its own prefix, counting deleted posts too.
     */
    public static int getTotalNumberPostsIncudeDeleted() {
        return getInt(Key.GROUP_CHAT_TOTAL_POSTS_INCLUDE_DELETED + Prefs.getInt(Key.USER_ID, 0), 0);
    }

    public static void saveTotalNumberPostsIncludeDeleted(int totalNumberPosts) {
        putInt(Key.GROUP_CHAT_TOTAL_POSTS_INCLUDE_DELETED + Prefs.getInt(Key.USER_ID, 0), totalNumberPosts);
    }

    /**
     * Per-user key; 0 when this user has no saved count.
     */
    public static int getCommunityLastSeenPostsCount() {
        return getInt(Key.COMMUNITY_LAST_SEEN_POSTS_COUNT + Prefs.getInt(Key.USER_ID, 0), 0);
    }

    public static void saveCommunityLastSeenPostsCount(int lastSeenPostsCount) {
        putInt(Key.COMMUNITY_LAST_SEEN_POSTS_COUNT + Prefs.getInt(Key.USER_ID, 0), lastSeenPostsCount);
    }

    /**
     * Per-user key; 0 when this user has not visited.
     */
    public static long getGroupChatLastVisit() {
        return getLong(Key.GROUP_CHAT_LAST_VISIT + Prefs.getInt(Key.USER_ID, 0), 0);
    }

    public static void saveGroupChatLastVisit(long date) {
        putLong(Key.GROUP_CHAT_LAST_VISIT + Prefs.getInt(Key.USER_ID, 0), date);
    }

    public static long getGroupChatCurrentVisit() {
        return getLong(Key.GROUP_CHAT_CURRENT_VISIT + Prefs.getInt(Key.USER_ID, 0), 0);
    }

    /**
     * Uses a separate per-user key from saveGroupChatLastVisit, so the two times are kept apart.
     */
    public static void saveGroupChatCurrentVisit(long date) {
        putLong(Key.GROUP_CHAT_CURRENT_VISIT + Prefs.getInt(Key.USER_ID, 0), date);
    }

    /**
     * Stores false instead of removing, which reads the same as the false default in isNewUser.
     */
    public static void resetFirstLoginFlag() {
        putBoolean(Key.IS_FIRST_LOGIN, false);
    }

    /**
     * Stored as Gson JSON; a null caregiver is written as the text "null", which getCaregiver
     * parses back to null.
     */
    public static void putCaregiver(Caregiver caregiver) {
        putString(Key.CAREGIVER, App.getGson().toJson(caregiver));
    }

    /**
     * Null when nothing is stored; otherwise the JSON parsed into a Caregiver.
     */
    public static Caregiver getCaregiver() {
        String caregivers = getString(Key.CAREGIVER, "");
        if (!caregivers.isEmpty()) {
            return App.getGson().fromJson(caregivers, Caregiver.class);
        }
        return null;
    }

    public static void removeCaregiver() {
        remove(Key.CAREGIVER);
    }

    /**
     * Splits the stored text on commas and keeps only the entries Tour accepts, so "A,B" yields up
     * to two tours; with nothing stored the split gives one empty string, which is kept only if
     * Tour accepts it.
     */
    static List<Tour> getAppTour() {
        final List<String> tourTypes = Arrays.asList(getString(Key.APP_TOUR, "").split(","));
        final List<Tour> tours = new ArrayList<>();
        for (String tourType : tourTypes) {
            final Tour tour = new Tour(tourType);
            if (tour.isExistedType()) {
                tours.add(tour);
            }
        }
        return tours;
    }

    // each tracker's settings are stored as JSON under its class simple name
    private static void putTrackersSettings(final List<TrackerSettings> trackers) {
        // trackers must be non-null; null entries are skipped, and the key is the runtime class's
        // simple name, so a subclass instance is stored under the subclass name.
        for (TrackerSettings trackerSettings : trackers) {
            if (trackerSettings != null) {
                putString(trackerSettings.getClass().getSimpleName(), App.getGson().toJson(trackerSettings));
            }
        }
    }

    /**
     * Looks up by the requested class's simple name, which must equal the runtime class name used
     * on write; null when nothing is stored under it.
     */
    public static <T extends TrackerSettings> T getTrackerSettings(final Class<T> classOfT) {
        final String settingsJson = getString(classOfT.getSimpleName(), "");
        if (!settingsJson.isEmpty()) {
            return App.getGson().fromJson(settingsJson, classOfT);
        }
        return null;
    }

    /**
     * A null object writes nothing; each string is encrypted separately, and a failure on one does
     * not stop the other.
     */
    public static void putAboutInfo(final AboutInfo aboutInfo) {
        if (aboutInfo == null) {
            return;
        }
        putEncryptedString(Key.APP_ABOUT_ENGAGE_SYSTEM, aboutInfo.getAndroidEngageSystem());
        putEncryptedString(Key.APP_ABOUT_ENGAGE_MOBILE, aboutInfo.getAndroidEngageMobileApp());
    }

    /**
     * Either field is null when its key is absent, empty or fails to decrypt.
     */
    static AboutInfo getAboutInfo() {
        AboutInfo aboutInfo = new AboutInfo();
        aboutInfo.setAndroidEngageSystem(getDecryptedString(Key.APP_ABOUT_ENGAGE_SYSTEM, null));
        aboutInfo.setAndroidEngageMobileApp(getDecryptedString(Key.APP_ABOUT_ENGAGE_MOBILE, null));
        return aboutInfo;

    }

    /**
     * A task id of 0 is stored as -1, matching the default in getFirstLoginSettings, so 0 and
     * never stored both read as -1 while 17 stays 17.
     */
    public static void putFirstLoginSettings(final FirstLoginSettings firstLoginSettings) {
        if (firstLoginSettings == null) {
            return;
        }
        final int taskId;
        if (firstLoginSettings.getAutoOpenTaskId() == 0) {
            taskId = -1;
        } else {
            taskId = firstLoginSettings.getAutoOpenTaskId();
        }
        putInt(Key.FIRST_LOGIN_AUTO_OPEN_TASK_ID, taskId);
        putBoolean(Key.FIRST_LOGIN_MARK_AS_COMPLETED_WHEN_OPENED, firstLoginSettings.getMarkAsCompletedWhenOpen());
        putBoolean(Key.FIRST_LOGIN_CAN_BE_OPENED_ONCE_COMPLETED, firstLoginSettings.getCanOpenAfterComplete());
        putBoolean(Key.FIRST_LOGIN_SHOULD_APPEAR_IN_MEDIA_LIBRARY, firstLoginSettings.getAppearInMediaLibrary());
    }

    /**
     * Combines these settings with the first-login flag; nothing stored gives task -1, mark
     * completed true, reopen false, in library true, first login false.
     */
    public static FirstLoginSettings getFirstLoginSettings() {
        return new FirstLoginSettings(getInt(Key.FIRST_LOGIN_AUTO_OPEN_TASK_ID, -1), getBoolean(Key.FIRST_LOGIN_MARK_AS_COMPLETED_WHEN_OPENED, true), getBoolean(Key.FIRST_LOGIN_CAN_BE_OPENED_ONCE_COMPLETED, false), getBoolean(Key.FIRST_LOGIN_SHOULD_APPEAR_IN_MEDIA_LIBRARY, true), getBoolean(Key.IS_FIRST_LOGIN, false));
    }

    /**
     * A null object leaves the earlier phone format keys unchanged.
     */
    private static void putPhoneNumberSettings(final PhoneNumberFormatSettings phoneNumberSettings) {
        if (phoneNumberSettings != null) {
            putString(Key.COUNTRY_CODE, phoneNumberSettings.getCountryCode());
            putString(Key.PHONE_NUMBER_TEMPLATE, phoneNumberSettings.getPhoneNumberTemplate());
            putBoolean(Key.IS_COUNTRY_CODE_HIDDEN, phoneNumberSettings.isCountryCodeHidden());
            putBoolean(Key.IS_COUNTRY_CODE_EDITABLE, phoneNumberSettings.isCountryCodeEditable());
        }
    }

    /**
     * With nothing stored the code and template are "" and the country code counts as both hidden
     * and editable.
     */
    public static PhoneNumberFormatSettings getPhoneNumberSettings() {
        PhoneNumberFormatSettings settings = new PhoneNumberFormatSettings();
        settings.setCountryCode(getString(Key.COUNTRY_CODE, ""));
        settings.setPhoneNumberTemplate(getString(Key.PHONE_NUMBER_TEMPLATE, ""));
        settings.setCountryCodeHidden(getBoolean(Key.IS_COUNTRY_CODE_HIDDEN, true));
        settings.setCountryCodeEditable(getBoolean(Key.IS_COUNTRY_CODE_EDITABLE, true));
        return settings;
    }

    /**
     * The four string values are encrypted separately, app id and provider are plain ints, and the
     * refresh bounds are stored through putRefreshSettings, so refresh intervals must be non-null.
     */
    private static void putChatSettings(final ChatSettings chatSettings) {
        if (chatSettings != null) {
            putEncryptedString(Key.CHAT_API_URL, chatSettings.getAPIUrl());
            putEncryptedString(Key.CHAT_URL, chatSettings.getChatUrl());
            putEncryptedString(Key.CHAT_AUTH_KEY, chatSettings.getAuthKey());
            putEncryptedString(Key.CHAT_AUTH_SECRET, chatSettings.getAuthSec());
            putInt(Key.CHAT_APP_ID, chatSettings.getAppID());
            putInt(Key.CHAT_PROVIDER, chatSettings.getChatProvider());
            putRefreshSettings(chatSettings.getRefreshIntervals());
        }
    }

    /**
     * Decryption failures or absent keys give null strings; the app id defaults to -1 and the
     * provider to 0.
     */
    static ChatSettings getChatSettings() {
        ChatSettings chatSettings = new ChatSettings();
        chatSettings.setAPIUrl(getDecryptedString(Key.CHAT_API_URL, null));
        chatSettings.setChatUrl(getDecryptedString(Key.CHAT_URL, null));
        chatSettings.setAuthKey(getDecryptedString(Key.CHAT_AUTH_KEY, null));
        chatSettings.setAuthSec(getDecryptedString(Key.CHAT_AUTH_SECRET, null));
        chatSettings.setAppID(getInt(Key.CHAT_APP_ID, -1));
        chatSettings.setChatProvider(getInt(Key.CHAT_PROVIDER, 0));
        return chatSettings;
    }

    /**
     * A null object leaves all eight flags as they were.
     */
    static void putHealthDataIntegration(final HealthDataIntegration healthDataIntegration) {
        if (healthDataIntegration != null) {
            putBoolean(Key.ALLOW_APPLE_HEALTH, healthDataIntegration.isAllowAppleHealth());
            putBoolean(Key.ALLOW_GOOGLE_FIT, healthDataIntegration.isAllowGoogleFit());
            putBoolean(Key.ALLOW_STEPS, healthDataIntegration.isAllowSteps());
            putBoolean(Key.ALLOW_BLOOD_PRESSURE, healthDataIntegration.isAllowBloodPressure());
            putBoolean(Key.ALLOW_EXERCISE, healthDataIntegration.isAllowExercise());
            putBoolean(Key.ALLOW_BLOOD_GLUCOSE, healthDataIntegration.isAllowBloodGlucose());
            putBoolean(Key.ALLOW_SLEEP, healthDataIntegration.isAllowSleep());
            putBoolean(Key.ALLOW_WEIGHT, healthDataIntegration.isAllowWeight());
        }

    }

    /**
     * Every health integration flag defaults to false when nothing is stored.
     */
    static HealthDataIntegration getHealthDataIntegration() {
        HealthDataIntegration healthDataIntegration = new HealthDataIntegration();
        healthDataIntegration.setAllowAppleHealth(getBoolean(Key.ALLOW_APPLE_HEALTH, false));
        healthDataIntegration.setAllowGoogleFit(getBoolean(Key.ALLOW_GOOGLE_FIT, false));
        healthDataIntegration.setAllowSteps(getBoolean(Key.ALLOW_STEPS, false));
        healthDataIntegration.setAllowExercise(getBoolean(Key.ALLOW_EXERCISE, false));
        healthDataIntegration.setAllowBloodGlucose(getBoolean(Key.ALLOW_BLOOD_GLUCOSE, false));
        healthDataIntegration.setAllowSleep(getBoolean(Key.ALLOW_SLEEP, false));
        healthDataIntegration.setAllowWeight(getBoolean(Key.ALLOW_WEIGHT, false));
        healthDataIntegration.setAllowBloodPressure(getBoolean(Key.ALLOW_BLOOD_PRESSURE, false));
        return healthDataIntegration;
    }

    /**
     * settings must be non-null; the callback URL is stored under FITBIT_REDICRECT_URL.
     */
    public static void putFitbitSettings(final FitbitSettings settings) {
        putString(Key.FITBIT_CLIENT_ID, settings.getClientId());
        putString(Key.FITBIT_REDICRECT_URL, settings.getCallbackUrl());
    }

    /**
     * -1 when no login or registration has stored a plan id, unlike getUserId, which uses 0.
     */
    public static int getPlanID() {
        return getInt(Key.PLAN_ID, -1);
    }

    public static int getGroupID() {
        return getInt(Key.GROUP_ID, -1);
    }

    public static int getCommunityID() {
        return getInt(Key.COMMUNITY_ID, -1);
    }

    public static int getPreferedCoachUserID() {
        return getInt(Key.PREFERRED_COACH_USER_ID, -1);
    }
}
