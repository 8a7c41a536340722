/*
 * Exposes tenant configuration stored through Prefs as typed static getters, each with its own
 * default for a missing key, and builds contact, password-reset and legal-link helpers on top of
 * it. setTenantSettings is the only place that fills the in-memory language list. getLanguages,
 * getLanguagePrivacyPolicy and the span builders read that list, so they see null until it has run
 * in the current process. The contact and forgot-password flows choose email or phone from these
 * settings and the build flavor. They then open a mail app, show a dialog, or open the dialer once
 * CALL_PHONE is granted through BaseActivity.
 */
package com.vl.coaching.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ellator.core.models.ChatSettings;
import com.ellator.core.models.DialogRefreshIntervals;
import com.ellator.core.utils.permissions.AlertExplanator;
import com.vl.coaching.App;
import com.vl.coaching.PhoneDialer;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.GenericLoginAnalytics;
import com.vl.coaching.models.AboutInfo;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.HealthDataIntegration;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.Tour;
import com.vl.coaching.models.global.ContactAdminEmail;
import com.vl.coaching.models.login.LoginExternalLink;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.remote.resources.server.MenuItemModel;
import com.vl.coaching.ui.activity.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public final class TenantSettings {

    /**
     * Filled only by setTenantSettings and never restored from Prefs, so it stays null after a
     * process restart until settings are set again.
     */
    private static List<Language> languages;

    private TenantSettings() { }

    /**
     * Caches the languages before the locale update, and persists the bean first so that the
     * stored values are in place when the locale is updated.
     */
    public static void setTenantSettings(TenantBean tenantSettings) {
        languages = tenantSettings.getLanguages();
        Prefs.putTenantSettings(tenantSettings);
        LanguageUtil.updateAppLocale(App.get());
    }

    public static boolean allowLanguageSelection() {
        return Prefs.getBoolean("ALLOW_LANGUAGE_SELECTION", false);
    }

    public static boolean allowMobile() {
        return Prefs.getBoolean("ALLOW_MOBILE", false);
    }

    public static boolean isPhoneFieldVisible() {
        return Prefs.getBoolean("IS_PHONE_NUMBER_VISIBLE", false);
    }

    public static boolean allowPhoneNumber() {
        // Defaults to true when the key is absent, unlike most of the other flags here.
        return Prefs.getBoolean("ALLOW_PHONE_NUMBER", true);
    }

    public static float getApiVersionNumber() {
        return Prefs.getFloat("API_VERSION_NUMBER", 1.0f);
    }

    public static String getApiVersionString() {
        return Prefs.getString("API_VERSION_STRING", "");
    }

    public static String getApiDomain() {
        // Returns null, not an empty string, when no domain has been stored.
        return Prefs.getString("API_DOMAIN_KEY", null);
    }

    public static ChatSettings getChatSettings() {
        return Prefs.getChatSettings();
    }

    public static String getHelpPhoneNumber() {
        return Prefs.getString("HELP_PHONE_NUMBER_TO_CALL", "");
    }

    public static String getHelpEmail() {
        return Prefs.getString("HELP_EMAIL", "");
    }

    public static List<Language> getLanguages() {
        return languages;
    }

    public static int getTypeRegistration() {
        return Prefs.getInt("TYPE_REGISTRATION", RegistrationType.GENERIC);
    }

    public static List<String> getMenuOrder() {
        String order = Prefs.getString("MENU_ORDER", "");

        // The stored value is comma-separated. An empty or missing value yields a one-element list
        // holding an empty string, and the result of Arrays.asList is fixed-size.
        return Arrays.asList(order.split(","));
    }

    public static int getLoginType() {
        return Prefs.getInt("TYPE_LOGIN", LoginType.GENERIC);
    }

    public static boolean shouldEnableCaregiver() {
        return Prefs.getBoolean("ENABLE_CAREGIVER", false);
    }

    public static boolean isApiVersionMandatory() {
        return Prefs.getBoolean("API_VERSION_MANDATORY", false);
    }

    public static boolean isForgotPasswordForAppEnabled() {
        return Prefs.getBoolean("ALLOW_RESET_PASSWORD_FOR_APP", false);
    }

    private static boolean isForgotPasswordForWebEnabled() {
        return Prefs.getBoolean("ALLOW_RESET_PASSWORD_FOR_WEB", false);
    }

    public static boolean isRegistrationEmailRequired() {
        // True when either the app reset flag or the web reset flag is set. For example, app=false
        // and web=true gives true.
        return isForgotPasswordForAppEnabled() || isForgotPasswordForWebEnabled();
    }

    public static boolean isShowPersonalSettings() {
        return Prefs.getBoolean("SHOW_PERSONAL_SETTINGS", true);
    }

    public static boolean isDisplayProgressGraphs() {
        return Prefs.getBoolean("DISPLAY_PROGRESS_GRAPHS", true);
    }

    public static boolean isSendCongratulationToChat() {
        return Prefs.getBoolean("SEND_CONGRATULATION_TO_CHAT", true);
    }

    public static boolean isEnableMedicationNameSearch() {
        return Prefs.getBoolean("ENABLE_MEDICATION_NAME_SEARCH", false);
    }

    public static boolean isAllowManageMedications() {
        return Prefs.getBoolean("can_manage_medications", false);
    }

    public static boolean isSendTemperatureToChat() {
        // Returns a constant and reads no stored setting.
        return false;
    }

    public static List<CodeValuePair> getGenderLUTList() {
        return getLUTListFromPrefs("GENDER_LUT_LIST");
    }

    public static List<CodeValuePair> getRacesLUTList() {
        return getLUTListFromPrefs("RACE_LUT_LIST");
    }

    /**
     * Deserializes a JSON array of CodeValuePair stored under the key. Returns null when the key
     * is absent, so callers must handle null as well as an empty list.
     */
    private static List<CodeValuePair> getLUTListFromPrefs(String key) {
        String LUTListJSON = Prefs.getString(key, null);
        if (LUTListJSON != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CodeValuePair objects rather than maps.
            Type listType = new TypeToken<ArrayList<CodeValuePair>>() {
            }.getType();
            return App.getGson().fromJson(LUTListJSON, listType	);
        }

        return null;
    }

    public static int getNutritionValueType() {
        return Prefs.getInt("NUTRITION_VALUE_TYPE", 0);
    }

    public static boolean isSendFoodToChat() {
        return Prefs.getBoolean("SEND_FOOD_TO_CHAT", false);
    }

    public static HealthDataIntegration getHealthDataIntegration() {
        return Prefs.getHealthDataIntegration();
    }

    public static boolean isSendWeightToChat() {
        return Prefs.getBoolean("SEND_WEIGHT_TO_CHAT", false);
    }

    public static boolean isSendWeightChartToChat() {
        return Prefs.getBoolean("SEND_WEIGHT_CHART_TO_CHAT", false);
    }

    public static boolean isArticleAutoReport() {
        return Prefs.getBoolean("ARTICLE_AUTO_REPORT", true);
    }

    public static String getFitbitClientId() {
        return Prefs.getString("FITBIT_CLIENT_ID", "");
    }

    public static String getFitbitRedirectUrl() {
        return Prefs.getString("FITBIT_REDICRECT_URL", "");
    }

    public static List<Tour> getAppTour() {
        return Prefs.getAppTour();
    }

    public static boolean isAllowVerifyInfo() {
        return Prefs.getBoolean("ALLOW_VERIFY_INFO", false);
    }

    public static int getAllowVerifyInfoMaxAttempts() {
        return Prefs.getInt("ALLOW_VERIFY_iNFO_MAX_ATTEMPTS", 0);
    }

    public static AboutInfo getAboutInfo() {
       return Prefs.getAboutInfo();
    }

    public static String getSupportPhoneNumber() {
        return Prefs.getString("SUPPORT_PHONE_NUMBER", "");
    }

    public static DialogRefreshIntervals getDialogRefreshIntervals() {
        return Prefs.getRefreshSettings();
    }

    public static String getMedicationDisclaimer() {
        return Prefs.getString("add_medication_terms", "");
    }

    public static String getMedicationTermsOfUseLink() {
        return Prefs.getString("add_medication_terms_of_use_link", "");
    }

    public static ContactAdminEmail getContactAdminEmail() {
        return Prefs.getContactAdminEmail();
    }

    public static ContactAdminEmail getContactUsEmail() {
        return Prefs.getContactUsEmail();
    }

    public static int getAllowedLoginAttempts() {
       // Defaults to 3 attempts when the tenant sent no value.
       return Prefs.getInt("AllowedLoginAttempts", 3);
    }

    public static int getLoginLockoutDuration() {
       return Prefs.getInt("LoginLockoutDuration", 1);
    }

    public static boolean isAcuityEnabled() {
       return Prefs.getBoolean("ACUITY_ENABLED", false);
    }

    public static boolean isDisableNotesTrackers() {
        return Prefs.getBoolean("DISABLE_NOTES_TRACKERS", false);
    }

    public static int getTenantId() {
        // -1 marks that no tenant id has been stored.
        return Prefs.getInt("TenantID", -1);
    }

    public static String getRegistrationHashKey() {
        return Prefs.getString("REGISTRATION_KEY", "");
    }

    public static List<MenuItemModel> getAppMenuItems() {
       return Prefs.getAppMenuItems();
    }

    /**
     * Scans every menu item and keeps the last one whose identifier is EXTERNAL_PORTAL. Returns
     * null when none matches.
     */
    public static String getPortalLink() {
        List<MenuItemModel> menus = getAppMenuItems();
        String portalLink = null;

        for (MenuItemModel item : menus) {
            if(item.getIdentifier().equals("EXTERNAL_PORTAL")) {
                portalLink = item.getExternalUrl();
            }
        }
        return portalLink;
    }

    public static LoginExternalLink getLoginExternalLink() {
        return Prefs.getLoginExternalLink();
    }

    /**
     * Parses the comma-separated id list on every call. Empty pieces are skipped, and a piece that
     * is not a number is logged and dropped. For example, "3,,x,7" yields [3, 7].
     */
    public static List<Integer> getEnabledTrackersLUTs() {
        List<Integer> enabledTrackersLUTs = new ArrayList<>();
        String enabledTrackersLUTsString = Prefs.getString("EnabledTrackerLUTS", "");
        if (!TextUtils.isEmpty(enabledTrackersLUTsString)) {
            for (String s : enabledTrackersLUTsString.split(",")) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        enabledTrackersLUTs.add(Integer.parseInt(s));
                    } catch (NumberFormatException e) {
                        L.e(e);
                    }
                }
            }
        }
        return enabledTrackersLUTs;
    }

    public static boolean isTrackerEnabled(int trackerLUT) {
        for (Integer i : getEnabledTrackersLUTs()) {
            // The Integer is unboxed, so the comparison is by value rather than by reference.
            if (i == trackerLUT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Email takes priority here. If an admin email is configured, the mail app is opened, or an
     * explanatory dialog appears when no mail app exists. Otherwise a call dialog is shown if a
     * help phone number exists. With neither, nothing happens.
     */
    public static void contactAdmin(Activity activity) {
      String phoneNumber = getHelpPhoneNumber();
      final ContactAdminEmail adminEmail = getContactAdminEmail();

      if (!TextUtils.isEmpty(adminEmail.getAdminEmail())) {
        String contactAdminEmail = adminEmail.getAdminEmail();
        String alertBody =
          activity.getString(R.string.sms_cannot_send_alert_body, contactAdminEmail);
        String header = adminEmail.getEmailSubject();
        // Only the new model supplies its own body; older models get a fixed placeholder body.
        String emailBody = adminEmail.isNewModel() ? adminEmail.getEmailBody() : "Here is your default body";
        // Check if is there a mail client installed
        if (isMailClientPresent(activity)) {
          App.sendEmail(
            activity, contactAdminEmail, (header == null) ? "" : header, emailBody);
        } else {
          Dialogs.showContactAdminDialog(activity, alertBody,
            Res.getString(R.string.sms_login_contact_admin_alert_got_it), null);
        }
      } else {
        if (!TextUtils.isEmpty(phoneNumber)) {
          Dialogs.showContactAdminDialog(activity,
            activity.getString(R.string.contact_admin_phone_dialog_message, phoneNumber),
            Res.getString(R.string.general_call), (dlgInterface, i) -> {
              if (!TextUtils.isEmpty(phoneNumber)) {
                if (activity instanceof BaseActivity) {
                  ((BaseActivity) activity)
                    .requestRuntimePermission(android.Manifest.permission.CALL_PHONE,
                      (granted) -> {
                        if (granted) {
                          new PhoneDialer().openDialer(activity, phoneNumber);
                        }
                      }, new AlertExplanator(activity,
                        R.string.permission_contact_admin_access_explanation), null);
                } else {
                  throw new AssertionError("Error! Activity should extend BaseActivity");
                }
              }
            });
        }
      }
    }

    /**
     * Contact admin with phone number priority
     */
    public static void contactAdminWithPhonePriority(Activity activity) {
      String phoneNumber = getHelpPhoneNumber();
      final ContactAdminEmail adminEmail = getContactAdminEmail();
      if (!TextUtils.isEmpty(phoneNumber)) {

        Dialogs.showContactAdminDialog(activity,
          activity.getString(R.string.contact_admin_phone_dialog_message, phoneNumber),
          Res.getString(R.string.general_call), (dlgInterface, i) -> {
            if (!TextUtils.isEmpty(phoneNumber)) {
              if (activity instanceof BaseActivity) {
                ((BaseActivity) activity)
                  .requestRuntimePermission(android.Manifest.permission.CALL_PHONE,
                    (granted) -> {
                      if (granted) {
                        new PhoneDialer().openDialer(activity, phoneNumber);
                      }
                    }, new AlertExplanator(activity,
                      R.string.permission_contact_admin_access_explanation), null);
              } else {
                throw new AssertionError("Error! Activity should extend BaseActivity");
              }
            }
          });
      } else if (!TextUtils.isEmpty(adminEmail.getAdminEmail())) {
        String contactAdminEmail = adminEmail.getAdminEmail();
        String alertBody =
          activity.getString(R.string.sms_cannot_send_alert_body, contactAdminEmail);

        String header = adminEmail.getEmailSubject();
        String emailBody = adminEmail.isNewModel() ? adminEmail.getEmailBody() : "Here is your default body";
        // Check if is there a mail client installed
        if (isMailClientPresent(activity)) {
          App.sendEmail(
            activity, contactAdminEmail, (header == null) ? "" : header, emailBody);
        } else {
          Dialogs.showContactAdminDialog(activity, alertBody,
            Res.getString(R.string.sms_login_contact_admin_alert_got_it), null);
        }
      }
    }

    /**
     * Asks the PackageManager for activities that can handle a mailto: SENDTO intent, and returns
     * true when at least one can.
     */
    private static boolean isMailClientPresent(Context context){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));

        // verifies if the mail sending can be handled
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(
                emailIntent, PackageManager.GET_RESOLVED_FILTER);

        Timber.i("isMailClientPresent size = " + appList.size());
        return appList.size() != 0;
    }

    /**
     * Builds the reset message and optional phone contact from the build flavor, then shows a
     * popup whose action either emails a flavor-specific address or dials the contact. Flavors not
     * listed leave the message null and the contact null.
     */
    public static void showForgotPasswordDialog(final Activity activity) {
      String message;
      String contact = null;
      int productFlavor = Config.getProductFlavor();

      switch (productFlavor) {
        case 0:
          contact = Res.getString(R.string.mdt_coach_phone_number);
          message = Res.getString(R.string.call_to_reset_alert_body);
          break;
        case 2:
          contact = getHelpPhoneNumber();

          message = Res.getString(R.string.sales_reset_password_string);
          break;
        case 9:
          contact = getHelpPhoneNumber();
          // The message embeds the tenant help number. For example, a help number of 555 gives
          // "<please_call> 555 <to_reset_your_password>".
          message = Res.getString(R.string.please_call) + " "
            + contact + " " + Res.getString(R.string.to_reset_your_password);
          break;
        case 1:
          message = Res.getString(R.string.email_to_reset_alert_body,
            Res.getString(R.string.reset_password_email_ferro));
          break;
        case 10:
          contact = getHelpPhoneNumber();
          message = Res.getString(R.string.sales_reset_password_string);
          break;
        case 5:
          message = Res.getString(R.string.email_to_reset_alert_body,
            Res.getString(R.string.reset_password_email_tvg));
          break;
        case 7:
          message = Res.getString(R.string.email_to_reset_alert_body,
            Res.getString(R.string.reset_password_email_startright));
          break;
        case 8:
          message = Res.getString(R.string.email_to_reset_alert_body,
            Res.getString(R.string.reset_password_email_provant));
          break;
        case 6:
          message = Res.getString(R.string.email_to_reset_alert_body,
            Res.getString(R.string.reset_password_email_aha));
          break;
        case 12:
          contact = getHelpPhoneNumber();
          message = Res.getString(R.string.please_call) + " "
            + contact + " " + Res.getString(R.string.to_reset_your_password);
          break;
        default: {
          message = null;
            break;
        }
      }

      // Copied into an effectively final local so that the click listener can use it.
      final String phoneNumber = contact;

      Dialogs.showForgotPasswordPopup(activity, contact, message, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String emailTo = null;

          // Re-reads the flavor at click time. Only the listed flavors get an email address, and
          // all others fall through to the phone path.
          int productFlavor = Config.getProductFlavor();
          switch (productFlavor) {
            case 1:
              emailTo = Res.getString(R.string.reset_password_email_ferro);
              break;
            case 10:
              emailTo = Res.getString(R.string.reset_password_email_horesh);
              break;
            case 5:
              emailTo = Res.getString(R.string.reset_password_email_tvg);
              break;
            case 8:
              emailTo = Res.getString(R.string.reset_password_email_provant);
              break;
            case 7:
              emailTo = Res.getString(R.string.reset_password_email_startright);
              break;
            case 6:
              emailTo = Res.getString(R.string.reset_password_email_aha);
              break;
          }

          // Email wins over phone. With neither an email address nor a phone number, the click
          // does nothing.
          if(emailTo != null) {
            App.sendEmail(activity, emailTo,
              Res.getString(R.string.label_forgot_password), null);
          } else if (phoneNumber != null) {
              if (activity instanceof BaseActivity) {
                ((BaseActivity) activity)
                  .requestRuntimePermission(android.Manifest.permission.CALL_PHONE, (granted) -> {
                      if (granted) {
                        new PhoneDialer().openDialer(activity, phoneNumber);
                      }
                    },
                        new AlertExplanator(activity,
                            R.string.permission_contact_admin_access_explanation), null );
                } else {
                    throw new AssertionError("Error! Activity should extend BaseActivity");
                }
            }
        }
      }, Config.isFerro() || Config.isTVG() || Config.isProvant() || Config.isStartRight() || Config.isHoresh()
              || Config.isAHA() || Config.isKosher());

    }

    public interface OnTextLinkListener {
        void onTextLinkClick(String linkText);
    }


    /**
     * Starts from the confirmation sentence and appends a bold clickable link for each document
     * the language provides, in the order privacy, terms, HIPAA. The first link is preceded by a
     * space and later ones by ", ". For example, with only terms and HIPAA present the result is
     * "<confirm> <terms>, <hipaa>".
     */
    public static SpannableStringBuilder setupPrivacyText(final Activity activity, final Language language, final OnTextLinkListener linkListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Res.getString(R.string.by_logging_i_confirm));

        if (language.existPrivacyPolicy()) {
            builder.append(" ");
            // The lambda forwards the link text to the caller's listener, if one was given, and
            // records the analytics tap. The span then opens the URL.
            builder.append(getPrivacyLink(activity, Res.getString(R.string.by_logging_privacy_policy), language.getPrivacyUrl(), s -> {
                if (linkListener != null) {
                    linkListener.onTextLinkClick(s);
                }

                GenericLoginAnalytics.INSTANCE.privacyTapped(activity);
            }));
        }

        if (language.existTermOfUse()) {
            if (language.existPrivacyPolicy()) {
                builder.append(", ");
            } else {
                builder.append(" ");
            }
            builder.append(getPrivacyLink(activity, Res.getString(R.string.by_logging_terms_of_use), language.getTermsOfUseUrl(), s -> {
                if (linkListener != null) {
                    linkListener.onTextLinkClick(s);
                }
                GenericLoginAnalytics.INSTANCE.termsTapped(activity);
            }));
        }

        if (language.existHipaaNotice()) {
            if (language.existPrivacyPolicy() || language.existTermOfUse()) {
                builder.append(", ");
            } else {
                builder.append(" ");
            }
            builder.append(getPrivacyLink(activity, Res.getString(R.string.by_logging_hipaa_notice), language.getHIPAANoticeURL(), s -> {
                if (linkListener != null) {
                    linkListener.onTextLinkClick(s);
                }
                GenericLoginAnalytics.INSTANCE.hipaaTapped(activity);
            }));
        }


        return builder;
    }

    /**
     * Picks the language matching the current locale first. Failing that, it picks the last
     * English entry seen, and then the first entry. It returns null when the list is unset or
     * empty.
     */
    public static Language getLanguagePrivacyPolicy() {
        if (languages != null && !languages.isEmpty()) {
            Language englishLanguage = null;
            for(Language language : languages) {
                String cultureName = LanguageUtil.parseLanguage(language.getCulture());
                if (LanguageUtil.isCurrent(cultureName)) {
                    return language;
                }
                if (cultureName.equalsIgnoreCase("en")) {
                    englishLanguage = language;
                }
            }

            if (englishLanguage != null) {
                return englishLanguage;
            }

            // Use just the first one language in case there isn't any Guide for Device culture or English Language
            return languages.get(0);
        } else {
            return null;
        }
    }

    public static boolean isPrivacyAndTermsMissing() {
        Language languagePrivacyPolicy = getLanguagePrivacyPolicy();
        // Missing means there is no language at all, or the chosen language has neither a privacy
        // policy nor terms of use. A HIPAA notice alone does not count.
        return languagePrivacyPolicy == null || (!languagePrivacyPolicy.existPrivacyPolicy() && !languagePrivacyPolicy.existTermOfUse());
    }

    private static SpannableString getPrivacyLink(Activity activity, String text, String link, OnTextLinkListener linkListener) {
        SpannableString spannableString = getClickableLink(activity, text, link, linkListener);
        // Bold is applied over the same full-text range as the click span.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static SpannableString getClickableLink(final Activity activity, final String text, final String link) {
        return getClickableLink(activity, text, link, null);
    }

    /**
     * The span covers the whole text. A tap first notifies the listener with the displayed text
     * and then starts an ACTION_VIEW intent for the link, which the system resolves to a browser.
     */
    private static SpannableString getClickableLink(final Activity activity, final String text, final String link, final OnTextLinkListener linkListener) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkListener != null) {
                    linkListener.onTextLinkClick(text);
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(browserIntent);
            }
        };
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The stored link value is the phrase to find inside the disclaimer, not a URL. The target URL
     * is the chosen language's terms-of-use URL. Matching ignores case. For example, disclaimer
     * "Read our Terms" and phrase "terms" match at index 9, and the span replaces "Terms" with its
     * original casing kept.
     */
    public static SpannableStringBuilder getClickableMedDisclaimer(Activity activity) {
        String medDisclaimer = getMedicationDisclaimer();
        String link = getMedicationTermsOfUseLink();
        SpannableStringBuilder result = new SpannableStringBuilder(medDisclaimer);
        // An empty disclaimer is returned as an empty builder with no link added.
        if (TextUtils.isEmpty(medDisclaimer)) {
            return result;
        }
        Language currDeviceLanguage = getLanguagePrivacyPolicy();
        if (currDeviceLanguage != null && currDeviceLanguage.existTermOfUse()) {
            String termsOfUseUrl = currDeviceLanguage.getTermsOfUseUrl();
            int beginIndex = medDisclaimer.toLowerCase().indexOf(link.toLowerCase());
            // When the phrase is empty or not found, the plain disclaimer is returned.
            if (beginIndex >= 0 && link.length() > 0) {
                SpannableString new_link = getClickableLink(activity, medDisclaimer.substring(beginIndex,
                    beginIndex + link.length()), termsOfUseUrl);
                // The replacement has the same length as the matched phrase, so the text is
                // unchanged and only gains the span.
                result.replace(beginIndex, beginIndex + new_link.length(), new_link);
            }
        }

        return result;
    }

    /**
     * Source-only int constants for the values stored under TYPE_REGISTRATION; GENERIC is the
     * default used when no value is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegistrationType {
        int GENERIC = 0;
        int MDT = 1;
    }

    /**
     * Source-only int constants for the values stored under TYPE_LOGIN; GENERIC is the default
     * used when no value is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        int GENERIC = 0;
        int SMS = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SchedulingType {
        int INTERNAL = 0;
        int ACUITY = 1;
        int TIME_TRADE = 2;
    }
}
