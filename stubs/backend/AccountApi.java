// Replacement of the app's backend server (the real one can't be had): the account endpoints (tenant settings,
// login, registration, SMS login, verify info, password reset, logout, language, push tokens, caregivers,
// tracking) and the calls the app makes at start and right after login, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Caregiver;
import backend.BackendState.Language;
import backend.BackendState.Session;
import backend.BackendState.Sms;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/**
 * Request and answer shapes are those of the app's request classes (datalayer/network/requests, api.ApiService)
 * and the Gson names of its model classes (TenantBean, models.login.LoginResponse, RegistrationResponse,
 * StatusResponse, SuccessResult, Caregiver, ...).
 */
final class AccountApi {

    /** 402 + Message: LoginFragment shows the server's Message. */
    static final String WRONG_CREDENTIALS = "The user name or password is incorrect.";
    static final String ON_HOLD = "Your account is on hold. Please contact your program administrator.";
    /** 406: LoginFragment / SMS screens show their own locked-account text. */
    static final String LOCKED = "The account is locked.";

    private final BackendServer server;
    private final BackendState state;

    private AccountApi(BackendServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(BackendServer server) {
        AccountApi api = new AccountApi(server);
        // tenant, login, registration
        server.route("GET", "Tenant/RegistrationSettings", false, api::tenantSettings);
        server.route("POST", "Account/Login", false, api::login);
        server.route("POST", "Account/Registration", false, api::registration);
        server.route("POST", "Account/HFRegistration", false, api::registration);
        server.route("POST", "Account/Patient", false, api::registerPatient);
        // SMS login of patients and caregivers
        server.route("POST", "Account/RequestSMSLogin", false, c -> api.requestSmsCode(c, false));
        server.route("POST", "Caregiver/SendSMSVerification", false, c -> api.requestSmsCode(c, true));
        server.route("POST", "Account/SMSLogin", false, c -> api.smsLogin(c, false));
        server.route("POST", "Caregiver/Validate", false, c -> api.smsLogin(c, true));
        server.route("POST", "Account/VerifyInfoBeforeFirstLogin", false, api::verifyInfo);
        server.route("POST", "Account/UpdatePhoneNumber", false, api::updatePhoneNumber);
        // account
        server.route("POST", "Account/RequestToResetPassword", false, api::resetPassword);
        server.route("POST", "Account/Logout", true, api::logout);
        server.route("POST", "Settings/UserLanguage", true, api::userLanguage);
        server.route("POST", "Notifications", true, api::registerPushToken);
        server.route("DELETE", "Notifications", true, api::deletePushToken);
        server.route("GET", "Caregiver/GetCaregivers", true, api::caregivers);
        server.route("POST", "Account/RegistrationTrackingSet", false, api::registrationTracking);
        server.route("POST", "ChatBot/Event/MoveToForeground", true, api::movedToForeground);
        server.route("POST", "Analytics/Session", false, api::sessionEvents);
        server.route("PUT", "Patients/TimeZone", true, api::timeZone);
        // calls the home screen makes right after login
        server.route("GET", "Info/Exercises", true, c -> Reply.jsonList(api.state.exercises()));
        server.route("GET", "Info/Lookup/{key}", true, c -> Reply.jsonList(api.state.lookup(c.var("key"))));
        server.route("GET", "Trackers/BG/ReadingTimes", true, api::bgReadingTimes);
        server.route("GET", "Settings/Personal", true, api::personalSettings);
        server.route("GET", "Notifications/Settings", true, c -> Reply.json(c.user().notificationSettings.deepCopy()));
        server.route("POST", "Notifications/Settings", true, api::saveNotificationSettings);
        server.route("GET", "Groups/Discussion", true, api::discussion);
    }

    // ------------------------------------------------------------------ tenant

    /** GET Tenant/RegistrationSettings?TenantID=n: TenantBean; an unknown tenant is 404 (the app shows its error). */
    private Reply tenantSettings(Call c) {
        String raw = c.query("TenantID");
        if (BackendState.isBlank(raw)) throw new Refusal(400, "TenantID is required.");
        Tenant tenant = state.tenant(c.queryInt("TenantID", 0));
        if (tenant == null) throw new Refusal(404, "Tenant " + raw.trim() + " was not found.");
        return Reply.json(tenantJson(tenant));
    }

    JsonObject tenantJson(Tenant t) {
        JsonObject o = new JsonObject();
        o.addProperty("AllowMobile", t.allowMobile);
        o.addProperty("ShowPhoneNumber", t.showPhoneNumber);
        o.addProperty("AllowPhoneNumber", t.allowPhoneNumber);
        o.addProperty("AllowLanguageSelection", t.allowLanguageSelection);
        o.addProperty("TypeRegistration", t.typeRegistration);
        o.addProperty("LoginType", t.loginType);
        o.addProperty("SchedulingProvider", 0);
        o.addProperty("ThemesMode", t.themesMode);
        JsonArray languages = new JsonArray();
        for (Language l : t.languages) {
            JsonObject lo = new JsonObject();
            lo.addProperty("Value", l.value);
            lo.addProperty("Text", l.text);
            lo.addProperty("Culture", l.culture);
            lo.addProperty("PrivacyURL", l.privacyUrl);
            lo.addProperty("HIPAANoticeURL", l.hipaaNoticeUrl);
            lo.addProperty("TermsOfUseURL", l.termsOfUseUrl);
            languages.add(lo);
        }
        o.add("Languages", languages);
        o.addProperty("APIVersionNumber", t.apiVersionNumber);
        o.addProperty("AppVersionString", t.appVersionString);
        o.addProperty("APIVersionMandatory", t.apiVersionMandatory);
        o.addProperty("HelpPhoneNumberToCall", t.helpPhoneNumber);
        o.addProperty("HelpEmail", t.helpEmail);
        o.addProperty("HelpEmailSubject", t.helpEmail == null ? null : t.name + " help");
        o.addProperty("SupportPhoneNumber", t.supportPhoneNumber);
        o.addProperty("ForgotPasswordAppEnabled", t.forgotPasswordAppEnabled);
        o.addProperty("ForgotPasswordWebEnabled", false);

        JsonObject chat = new JsonObject();
        chat.addProperty("APIUrl", t.chatApiUrl);
        chat.addProperty("ChatUrl", t.chatUrl);
        chat.addProperty("AppID", t.chatAppId);
        chat.addProperty("AuthKey", t.chatAuthKey);
        chat.addProperty("AuthSec", t.chatAuthSecret);
        chat.addProperty("TextChatProvider", t.chatProvider);
        JsonObject intervals = new JsonObject();
        intervals.addProperty("MinSeconds", 5);
        intervals.addProperty("MaxSeconds", 60);
        intervals.addProperty("StepSeconds", 5);
        chat.add("DialogRefreshIntervals", intervals);
        chat.addProperty("ChatVisibility", t.chatVisibility);
        o.add("ChatSettings", chat);

        JsonObject phone = new JsonObject();
        phone.addProperty("CountryCode", t.countryCode);
        phone.addProperty("PhoneNumberTemplate", t.phoneNumberTemplate);
        phone.addProperty("IsCountryCodeHidden", false);
        phone.addProperty("IsCountryCodeEditable", true);
        o.add("PhoneNumberFormat", phone);

        o.addProperty("ShowPersonalSettings", true);
        o.add("GenderLUTList", array(state.lookup("GenderLUT")));
        o.add("RaceLUTList", array(state.lookup("RaceLUT")));
        o.addProperty("NutritionValueType", 0);
        o.addProperty("SendFoodToChat", false);
        o.addProperty("SendWeightToChat", false);
        o.addProperty("SendWeightChartToChat", false);
        o.addProperty("ArticleAutoReport", false);
        o.add("MenuOrder", strings(t.menuOrder));
        o.addProperty("DisplayProgressGraphs", true);
        o.add("AppTour", strings(t.appTour));
        o.addProperty("PatientCanManageMedications", true);
        o.addProperty("AllowAppRating", false);

        JsonObject workHours = new JsonObject();
        workHours.add("OffHoursMessageTemplate", JsonNull.INSTANCE);
        workHours.add("OffHoursMessageTemplateAllDay", JsonNull.INSTANCE);
        workHours.addProperty("EnableWorkHours", false);
        workHours.add("WorkingHours", new JsonArray());
        workHours.addProperty("TimeZoneString", "UTC");
        JsonObject tz = new JsonObject();
        tz.addProperty("Id", "UTC");
        tz.addProperty("DisplayName", "(UTC) Coordinated Universal Time");
        tz.addProperty("DaylightName", "Coordinated Universal Time");
        tz.addProperty("BaseUtcOffset", "00:00:00");
        tz.addProperty("SupportsDaylightSavingTime", false);
        workHours.add("TimeZone", tz);
        o.add("WorkHours", workHours);

        o.addProperty("SendCongratulationToChat", true);
        o.addProperty("EnableMedicationNameSearch", false);
        o.addProperty("AllowVerifyInfo", t.allowVerifyInfo);
        o.addProperty("AllowVerifyInfoMaxAttempts", t.allowVerifyInfoMaxAttempts);
        o.addProperty("ShowDiscussionWall", bool(t.appSettings, "ShowDiscussionWall"));
        if (t.contactAdminEmail != null) {
            JsonObject admin = new JsonObject();
            admin.addProperty("AdminEmail", t.contactAdminEmail);
            admin.addProperty("EmailSubject", t.name + " account");
            admin.addProperty("EmailBody", "");
            o.add("ContactAdminEmail", admin);
            o.add("ContactUsEmail", admin.deepCopy());
        }
        o.addProperty("IsAcuityEnabled", false);
        o.add("DisplayResourcesNew", t.displayResources.deepCopy());
        JsonObject link = new JsonObject();
        link.addProperty("URL", t.loginExternalLinkUrl);
        link.addProperty("DictionaryLabel", t.loginExternalLinkUrl == null ? null : "LoginExternalLink");
        JsonObject labels = new JsonObject();
        if (t.loginExternalLinkUrl != null) {
            labels.addProperty("en-US", "Visit our website");
            labels.addProperty("es-ES", "Visite nuestro sitio web");
            labels.addProperty("he-IL", "בקרו באתר שלנו");
        }
        link.add("Labels", labels);
        o.add("LoginExternalLink", link);
        o.addProperty("AllowedLoginAttempts", t.allowedLoginAttempts);
        o.addProperty("LoginLockoutDuration", t.loginLockoutDuration);
        o.addProperty("EnableProgressGraphsCombinedView", false);
        o.addProperty("DisabledNotesTrackers", bool(t.appSettings, "DisabledNotesTrackers"));
        o.addProperty("EnableCaregiverLogin", t.enableCaregiverLogin);
        JsonObject health = new JsonObject();
        for (String k : new String[]{"AllowAppleHealth", "AllowGoogleFit", "AllowSteps", "AllowBloodPressure",
                "AllowExercise", "AllowBloodGlucose", "AllowSleep", "AllowWeight"}) {
            health.addProperty(k, !k.equals("AllowAppleHealth"));
        }
        o.add("HealthDataIntegration", health);
        o.addProperty("IsCommunityEnabled", false);
        o.addProperty("RegistrationKey", t.registrationKey);
        for (Map.Entry<String, JsonElement> e : t.extraSettings.entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    // ------------------------------------------------------------------ login

    /** POST Account/Login {UserName, Password(md5), UserTimeZone, UserTimeZoneOffset, TenantID}: LoginResponse. */
    private Reply login(Call c) {
        JsonObject b = c.jsonObject();
        String userName = str(b, "UserName");
        String password = str(b, "Password");
        Tenant tenant = state.tenant(integer(b, "TenantID", 0));
        User user = null;
        if (tenant != null && !BackendState.isBlank(userName)) {
            user = state.userByName(tenant.id, userName);
            if (user == null) user = state.userByEmail(tenant.id, userName);
        }
        if (user == null) return Reply.message(402, WRONG_CREDENTIALS);
        if (user.isLocked(System.currentTimeMillis())) return Reply.message(406, LOCKED);
        if (password == null || !password.trim().equalsIgnoreCase(user.passwordMd5)) {
            if (state.countFailedLogin(user)) return Reply.message(406, LOCKED);
            return Reply.message(402, WRONG_CREDENTIALS);
        }
        if (user.onHold) return Reply.message(402, ON_HOLD);
        setTimeZone(user, b);
        return Reply.json(loginResponse(loggedIn(user, null), firstLogin(user, null)));
    }

    private boolean firstLogin(User user, Caregiver caregiver) {
        boolean first = caregiver == null ? user.loginCount == 0 : caregiver.loginCount == 0;
        if (caregiver == null) {
            user.loginCount++;
            user.failedLogins = 0;
        } else {
            caregiver.loginCount++;
            caregiver.failedLogins = 0;
        }
        return first;
    }

    private Session loggedIn(User user, Caregiver caregiver) {
        return state.openSession(user, caregiver);
    }

    private void setTimeZone(User user, JsonObject b) {
        String tz = str(b, "UserTimeZone");
        if (tz != null) user.timeZone = tz;
        user.timeZoneOffset = integer(b, "UserTimeZoneOffset", user.timeZoneOffset);
    }

    /** models.login.LoginResponse {User, Metrics, Tokens, ChatData, AppSettings}. */
    private JsonObject loginResponse(Session s, boolean firstLogin) {
        User u = s.user;
        Tenant t = state.tenant(u.tenantId);
        JsonObject user = new JsonObject();
        user.addProperty("PreferedCoachUserID", u.preferredCoachUserId);
        user.addProperty("PrimaryPhone", u.phone);
        user.addProperty("GroupID", u.groupId);
        user.addProperty("GroupPlanID", u.planId);
        user.addProperty("UserPlanPhaseID", u.phaseId);
        user.addProperty("NewMessagesCounter", 0);
        user.addProperty("PlanWeekNum", planWeek(u));
        user.addProperty("PhotoURL", u.photoUrl);
        user.addProperty("UserAvatarUrl", u.photoUrl);
        user.addProperty("UserID", u.id);
        user.add("ExternalUserID", JsonNull.INSTANCE);
        user.addProperty("EmployerID", 0);
        user.addProperty("Email", u.email);
        user.addProperty("UserName", u.userName);
        user.addProperty("FirstName", u.firstName);
        user.addProperty("LastName", u.lastName);
        user.addProperty("PhotoID", 0);
        user.addProperty("UserType", u.userType);
        user.addProperty("PreferredLanguageLUT", u.preferredLanguageLut);
        user.addProperty("Culture", u.culture);
        user.addProperty("TenantID", u.tenantId);
        user.addProperty("FirstLoginYN", firstLogin);

        JsonObject o = new JsonObject();
        o.add("User", user);
        o.add("Metrics", metrics(u));
        o.add("Tokens", tokens(s));
        o.add("ChatData", chatData(s, t));
        o.add("AppSettings", t.appSettings.deepCopy());
        return o;
    }

    private static JsonObject metrics(User u) {
        JsonObject m = new JsonObject();
        m.addProperty("HeightFt", u.heightFt);
        m.addProperty("HeightInch", u.heightInch);
        m.addProperty("StartWeight", u.startWeight);
        m.addProperty("CurrentWeight", u.currentWeight);
        m.addProperty("GoalWeight", u.goalWeight);
        m.addProperty("isConnectFitbit", u.connectFitbit);
        return m;
    }

    private static JsonObject tokens(Session s) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("AuthToken", s.authToken);
        tokens.addProperty("SessionToken", s.sessionToken);
        tokens.addProperty("SessionID", s.sessionId);
        return tokens;
    }

    private static JsonObject chatData(Session s, Tenant t) {
        JsonObject chat = new JsonObject();
        chat.addProperty("ChatSessionToken", s.sessionToken);
        chat.addProperty("ChatRoomID", "group-" + s.user.groupId);
        chat.addProperty("ChatRoomJID", "group-" + s.user.groupId + "@muc." + t.chatUrl);
        chat.addProperty("ChatUserID", s.user.chatUserId);
        return chat;
    }

    private static int planWeek(User u) {
        long days = java.time.temporal.ChronoUnit.DAYS.between(u.planStart, LocalDate.now());
        return (int) Math.max(0, days / 7);
    }

    // ------------------------------------------------------------------ registration

    /**
     * POST Account/Registration and Account/HFRegistration (RegistrationRequest.Builder fields):
     * models.registration.RegistrationResponse; a taken user name / phone / email is 400 with the Message the app
     * knows.
     */
    private Reply registration(Call c) {
        JsonObject b = c.jsonObject();
        Tenant tenant = state.tenant(integer(b, "TenantID", 0));
        if (tenant == null) throw new Refusal(400, "Tenant was not found.");
        checkAntiAutomation(tenant, b);
        String password = str(b, "Password");
        String confirm = str(b, "PasswordConfirm");
        if (confirm != null && password != null && !confirm.equalsIgnoreCase(password)) {
            throw new Refusal(400, "The password and confirmation password do not match.");
        }
        User u = newUser(tenant, str(b, "UserName"), password, str(b, "FName"), str(b, "LName"),
                str(b, "PrimPhone"), str(b, "Email"));
        u.birthDate = BackendState.parseDate(str(b, "BirthDate"));
        u.gender = integer(b, "Gender", 0);
        u.race = integer(b, "Race", 0);
        u.dateOfDiagnosis = str(b, "DiagnosisDate");
        u.referralCode = str(b, "ReferralCode");
        u.location = str(b, "Location");
        u.note = str(b, "Note");
        Session s = loggedIn(u, null);
        return Reply.json(registrationResponse(s, tenant));
    }

    /**
     * POST Account/Patient (models.RegistrationArguments; the form URL-encodes the names and the MDT code):
     * LoginResponse with status 200, the user logged in.
     */
    private Reply registerPatient(Call c) {
        JsonObject b = c.jsonObject();
        Tenant tenant = state.tenant(integer(b, "TenantID", 0));
        if (tenant == null) throw new Refusal(400, "Tenant was not found.");
        checkAntiAutomation(tenant, b);
        String mdtCode = urlDecoded(str(b, "MDTUniquePhoneCode"));
        if (!BackendState.isBlank(mdtCode)) {
            String known = null;
            for (String code : tenant.mdtCodes) {
                if (code.equalsIgnoreCase(mdtCode.trim())) known = code;
            }
            if (known == null) throw new Refusal(400, "The registration code is not valid.");
            mdtCode = known;
        }
        User u = newUser(tenant, urlDecoded(str(b, "UserName")), str(b, "Password"), urlDecoded(str(b, "FName")),
                urlDecoded(str(b, "LName")), htmlDecoded(str(b, "PrimPhone")), str(b, "Email"));
        if (mdtCode != null && !mdtCode.trim().isEmpty()) {
            tenant.mdtCodes.remove(mdtCode);
            u.mdtCode = mdtCode;
        }
        int lut = integer(b, "PreferredLanguageLUT", 0);
        for (Language l : tenant.languages) {
            if (l.value == lut) {
                u.preferredLanguageLut = l.value;
                u.culture = l.culture;
            }
        }
        return Reply.json(loginResponse(loggedIn(u, null), firstLogin(u, null)));
    }

    private User newUser(Tenant tenant, String userName, String passwordMd5, String firstName, String lastName,
                         String phone, String email) {
        if (BackendState.isBlank(userName)) throw new Refusal(400, "UserName is required.");
        if (BackendState.isBlank(passwordMd5)) throw new Refusal(400, "Password is required.");
        if (state.userByName(tenant.id, userName) != null) {
            throw new Refusal(400, "UserName already in use by another user");
        }
        if (!BackendState.isBlank(phone) && state.userByPhone(0, phone) != null) {
            throw new Refusal(400, "Phone number already in use by another user");
        }
        if (!BackendState.isBlank(email) && state.userByEmail(tenant.id, email) != null) {
            throw new Refusal(400, "Email address already in use by other user");
        }
        User u = state.addUserMd5(tenant.id, userName.trim(), passwordMd5.trim(), trim(firstName), trim(lastName));
        u.phone = BackendState.isBlank(phone) ? null : phone.trim();
        u.email = BackendState.isBlank(email) ? null : email.trim();
        return u;
    }

    /**
     * With a tenant RegistrationKey the app sends AntiAutomationKeys {ClientKey, AntiAutomationToken}, the token
     * being Base64(HmacSHA1(key, reverse(ClientKey) + key)) (util.Cryptographer.HmacSHA1); a client key counts once.
     */
    private void checkAntiAutomation(Tenant tenant, JsonObject b) {
        if (BackendState.isBlank(tenant.registrationKey)) return;
        JsonElement keys = get(b, "AntiAutomationKeys");
        String clientKey = keys != null && keys.isJsonObject() ? str(keys.getAsJsonObject(), "ClientKey") : null;
        String token = keys != null && keys.isJsonObject() ? str(keys.getAsJsonObject(), "AntiAutomationToken") : null;
        if (clientKey == null || token == null || !token.equals(antiAutomationToken(tenant.registrationKey, clientKey))
                || !state.useRegistrationClientKey(tenant.id, clientKey)) {
            throw new Refusal(400, "The registration request could not be verified.");
        }
    }

    static String antiAutomationToken(String key, String clientKey) {
        try {
            String data = new StringBuilder(clientKey).reverse() + key;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** models.registration.RegistrationResponse {User, Metrics, AppSettings, Tokens, ChatData}. */
    private JsonObject registrationResponse(Session s, Tenant t) {
        User u = s.user;
        JsonObject user = new JsonObject();
        user.addProperty("IsMobileDevice", true);
        user.addProperty("UserID", u.id);
        user.addProperty("SiteID", 0);
        user.addProperty("PhotoURL", u.photoUrl);
        user.addProperty("UserAvatarUrl", u.photoUrl);
        user.addProperty("TenantID", u.tenantId);
        user.addProperty("Email", u.email);
        user.addProperty("Gender", u.gender);
        user.addProperty("GroupID", u.groupId);
        user.addProperty("NewMessagesCounter", 0);
        user.addProperty("IsAdmin", false);
        user.addProperty("UserName", u.userName);
        user.addProperty("FirstName", u.firstName);
        user.addProperty("LastName", u.lastName);
        user.addProperty("BirthDate", BackendState.formatDate(u.birthDate));
        user.addProperty("FullName", (trim(u.firstName) + " " + trim(u.lastName)).trim());
        user.addProperty("UserType", u.userType);
        user.addProperty("GroupPlanID", u.planId);
        user.addProperty("EmployerID", 0);
        user.addProperty("PhotoID", 0);
        user.addProperty("UserPlanPhaseID", u.phaseId);
        user.addProperty("PlanWeekNum", 0);
        user.addProperty("PreferredLanguageLUT", u.preferredLanguageLut);
        user.addProperty("Culture", u.culture);

        JsonObject o = new JsonObject();
        o.add("User", user);
        o.add("Metrics", metrics(u));
        o.add("AppSettings", t.appSettings.deepCopy());
        o.add("Tokens", tokens(s));
        o.add("ChatData", chatData(s, t));
        return o;
    }

    // ------------------------------------------------------------------ SMS login

    /**
     * POST Account/RequestSMSLogin / Caregiver/SendSMSVerification {PhoneNumber}: StatusResponse
     * {"ResponseStatus"}: 1 code sent, 2 no account with this phone, 3 account locked, 5 on hold.
     */
    private Reply requestSmsCode(Call c, boolean asCaregiver) {
        String phone = str(c.jsonObject(), "PhoneNumber");
        if (BackendState.isBlank(phone)) throw new Refusal(400, "PhoneNumber is required.");
        int status;
        Caregiver caregiver = asCaregiver ? state.caregiverByPhone(phone) : null;
        User user = asCaregiver ? (caregiver == null ? null : state.user(caregiver.userId)) : state.userByPhone(0, phone);
        long now = System.currentTimeMillis();
        if (user == null || (asCaregiver && !state.tenant(user.tenantId).enableCaregiverLogin)) {
            status = BackendState.SMS_PHONE_UNKNOWN;
        } else if (user.onHold) {
            status = BackendState.SMS_ON_HOLD;
        } else if (user.isLocked(now) || (caregiver != null && caregiver.lockedUntil > now)) {
            status = BackendState.SMS_ACCOUNT_LOCKED;
        } else {
            Sms sms = state.sendSmsCode(phone.trim(), user, caregiver);
            server.log("SMS to " + sms.phone + ": your code is " + sms.code);
            status = BackendState.SMS_SENT;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ResponseStatus", status);
        return Reply.json(o);
    }

    /**
     * POST Account/SMSLogin / Caregiver/Validate (models.login.SMSLoginParams): LoginResponse (a caregiver gets a
     * session for the patient). A wrong or expired code is 400; a locked account, or the failure that locks it,
     * is 406 (SmsCodeFragment / SmsLoginActivity).
     */
    private Reply smsLogin(Call c, boolean asCaregiver) {
        JsonObject b = c.jsonObject();
        String phone = str(b, "PhoneNumber");
        String code = str(b, "Code");
        if (BackendState.isBlank(phone)) throw new Refusal(400, "PhoneNumber is required.");
        Caregiver caregiver = asCaregiver ? state.caregiverByPhone(phone) : null;
        User user = asCaregiver ? (caregiver == null ? null : state.user(caregiver.userId)) : state.userByPhone(0, phone);
        if (user == null) throw new Refusal(400, "The code is invalid or has expired.");
        long now = System.currentTimeMillis();
        if (user.isLocked(now) || (caregiver != null && caregiver.lockedUntil > now)) {
            return Reply.message(406, LOCKED);
        }
        Sms sms = state.findSms(phone, code, asCaregiver);
        if (sms == null || sms.user != user || sms.caregiver != caregiver) {
            boolean locked = caregiver != null ? state.countFailedLogin(caregiver) : state.countFailedLogin(user);
            if (locked) return Reply.message(406, LOCKED);
            throw new Refusal(400, "The code is invalid or has expired.");
        }
        if (user.onHold) return Reply.message(402, ON_HOLD);
        sms.used = true;
        setTimeZone(user, b);
        boolean first = firstLogin(user, caregiver);
        return Reply.json(loginResponse(loggedIn(user, caregiver), first));
    }

    /** POST Account/VerifyInfoBeforeFirstLogin {FirstName, LastName, DateOfBirth(MM/dd/yyyy)}: SuccessResult. */
    private Reply verifyInfo(Call c) {
        return success(identified(c.jsonObject()) != null);
    }

    /**
     * POST Account/UpdatePhoneNumber {FirstName, LastName, DateOfBirth, PhoneNumber}: SuccessResult; on success the
     * phone is the user's and an SMS code went to it (the app goes on to the code screen).
     */
    private Reply updatePhoneNumber(Call c) {
        JsonObject b = c.jsonObject();
        User user = identified(b);
        String phone = str(b, "PhoneNumber");
        if (user == null || BackendState.isBlank(phone)) return success(false);
        User other = state.userByPhone(0, phone);
        if (other != null && other != user) return success(false);
        user.phone = phone.trim();
        Sms sms = state.sendSmsCode(user.phone, user, null);
        server.log("SMS to " + sms.phone + ": your code is " + sms.code);
        return success(true);
    }

    private User identified(JsonObject b) {
        return state.userByIdentity(str(b, "FirstName"), str(b, "LastName"),
                BackendState.parseDate(str(b, "DateOfBirth")));
    }

    private static Reply success(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", success);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ account

    /** POST Account/RequestToResetPassword {Email, TenantID}: a bare int, 1 = link sent, 0 = no such account. */
    private Reply resetPassword(Call c) {
        JsonObject b = c.jsonObject();
        Tenant tenant = state.tenant(integer(b, "TenantID", 0));
        User user = tenant == null ? null : state.userByEmail(tenant.id, str(b, "Email"));
        if (user == null) return Reply.number(0);
        BackendState.ResetRequest request = state.addResetRequest(user);
        server.log("Mail to " + user.email + ": reset your password with token " + request.token);
        return Reply.number(1);
    }

    /** POST Account/Logout: bare true; the tokens stop working. */
    private Reply logout(Call c) {
        state.closeSession(c.session);
        return Reply.bool(true);
    }

    /** POST Settings/UserLanguage?language=en|he|es: SuccessResult; the user's Culture follows. */
    private Reply userLanguage(Call c) {
        String language = c.query("language");
        if (BackendState.isBlank(language)) throw new Refusal(400, "language is required.");
        User user = c.user();
        Tenant tenant = state.tenant(user.tenantId);
        String lang = language.trim().toLowerCase(Locale.ROOT);
        Language match = null;
        for (Language l : tenant.languages) {
            if (l.culture != null && l.culture.toLowerCase(Locale.ROOT).startsWith(lang + "-")) match = l;
        }
        if (match != null) {
            user.culture = match.culture;
            user.preferredLanguageLut = match.value;
        } else {
            user.culture = lang.equals("he") ? "he-IL" : lang.equals("es") ? "es-ES" : lang.equals("en") ? "en-US" : lang;
        }
        return success(true);
    }

    /** POST Notifications?device=AndroidFCM with the token as a JSON string: 200 true. */
    private Reply registerPushToken(Call c) {
        JsonElement body = c.json();
        if (!body.isJsonPrimitive() || BackendState.isBlank(body.getAsString())) {
            throw new Refusal(400, "The token is required.");
        }
        String token = body.getAsString().trim();
        for (User u : state.users()) u.pushTokens.remove(token);
        c.user().pushTokens.put(token, c.query("device") == null ? "" : c.query("device"));
        return Reply.bool(true);
    }

    /** DELETE Notifications?token=t: true (also when the token was not registered: nothing left to delete). */
    private Reply deletePushToken(Call c) {
        String token = c.query("token");
        if (token != null) c.user().pushTokens.remove(token.trim());
        return Reply.bool(true);
    }

    /** GET Caregiver/GetCaregivers: [Caregiver {CareGiverID, UserID, Name, PhoneNum}]; a caregiver's own entry first. */
    private Reply caregivers(Call c) {
        List<Caregiver> list = new ArrayList<>(c.user().caregivers);
        if (c.session.caregiver != null && list.remove(c.session.caregiver)) list.add(0, c.session.caregiver);
        List<JsonObject> out = new ArrayList<>();
        for (Caregiver cg : list) {
            JsonObject o = new JsonObject();
            o.addProperty("CareGiverID", cg.id);
            o.addProperty("UserID", cg.userId);
            o.addProperty("Name", cg.name);
            o.addProperty("PhoneNum", cg.phone);
            out.add(o);
        }
        return Reply.jsonList(out);
    }

    /** POST Account/RegistrationTrackingSet {UsersInvintationID, TypeRegistrationTracking}: true. */
    private Reply registrationTracking(Call c) {
        JsonObject b = c.jsonObject();
        if (get(b, "UsersInvintationID") == null || get(b, "TypeRegistrationTracking") == null) {
            throw new Refusal(400, "The request is invalid.");
        }
        JsonObject event = new JsonObject();
        event.addProperty("UsersInvintationID", integer(b, "UsersInvintationID", 0));
        event.addProperty("TypeRegistrationTracking", integer(b, "TypeRegistrationTracking", 0));
        event.addProperty("Date", java.time.Instant.now().toString());
        if (c.user() != null) c.user().trackingEvents.add(event);
        return Reply.bool(true);
    }

    /** POST ChatBot/Event/MoveToForeground: true; counted on the user. */
    private Reply movedToForeground(Call c) {
        c.user().foregroundCount++;
        c.user().lastForeground = System.currentTimeMillis();
        return Reply.bool(true);
    }

    /** POST Analytics/Session (the app's queued session events): true; kept on the user. */
    private Reply sessionEvents(Call c) {
        JsonElement events = c.json();
        if (events.isJsonNull()) throw new Refusal(400, "The request is invalid.");
        if (c.user() != null) c.user().analyticsEvents.add(events);
        return Reply.bool(true);
    }

    /** PUT Patients/TimeZone {UserTimeZone, UserTimeZoneOffset}: 200 true. */
    private Reply timeZone(Call c) {
        setTimeZone(c.user(), c.jsonObject());
        return Reply.bool(true);
    }

    // ------------------------------------------------------------------ home screen

    /** GET Trackers/BG/ReadingTimes: BGReadingTimesResponse {MealTimes, MedicationTimes}. */
    private Reply bgReadingTimes(Call c) {
        JsonObject o = new JsonObject();
        o.add("MealTimes", array(state.lookup("MealTimes")));
        o.add("MedicationTimes", array(state.lookup("MedicationTimes")));
        return Reply.json(o);
    }

    /** GET Settings/Personal: UserPersonalSettingsResponse of the user. */
    private Reply personalSettings(Call c) {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("StartWeight", u.startWeight);
        o.addProperty("HeightFt", u.heightFt);
        o.addProperty("HeightInch", u.heightInch);
        o.addProperty("Gender", u.gender);
        o.addProperty("GoalWeight", u.goalWeight);
        o.addProperty("BirthDate", BackendState.formatDate(u.birthDate));
        o.addProperty("ActivityLevel", u.activityLevel);
        o.addProperty("Goal", u.goal);
        o.addProperty("CurrentWeight", u.currentWeight);
        o.addProperty("CalorieGoal", u.calorieGoal);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        o.addProperty("Race", u.race);
        o.addProperty("DateOfDiagnosis", u.dateOfDiagnosis);
        o.addProperty("Email", u.email);
        o.addProperty("ReferralCode", u.referralCode);
        return Reply.json(o);
    }

    /** POST Notifications/Settings {Medications, Appointments, Tasks, Messages, GroupChatMessages}: true. */
    private Reply saveNotificationSettings(Call c) {
        JsonObject b = c.jsonObject();
        JsonObject settings = c.user().notificationSettings;
        for (String key : new ArrayList<>(settings.keySet())) {
            JsonElement e = get(b, key);
            if (e != null && e.isJsonPrimitive()) settings.addProperty(key, e.getAsBoolean());
        }
        return Reply.bool(true);
    }

    /** GET Groups/Discussion?p=page(1-based)&len=n: GetDiscussionResponse of the user's group wall. */
    private Reply discussion(Call c) {
        User u = c.user();
        List<JsonObject> posts = state.groupPosts(u.groupId);
        int page = Math.max(1, c.queryInt("p", 1));
        int len = Math.max(0, c.queryInt("len", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * len; i < Math.min(posts.size(), page * len); i++) list.add(posts.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("RelatedID", u.groupId);
        o.addProperty("RelatedType", 0);
        o.addProperty("TotalRows", posts.size());
        o.addProperty("TotalRowsIncludeDeleted", posts.size());
        o.addProperty("TotalCommentsInProgram", ChatApi.groupCommentsCount(state, u));
        o.addProperty("TotalCommentsInProgramWithDeleted", ChatApi.groupCommentsCount(state, u));
        o.addProperty("IsReadOnly", false);
        o.addProperty("IsChallengePage", false);
        o.addProperty("NewPostsOnWall", 0);
        o.addProperty("PostAttachmentID", 0);
        o.addProperty("UserAttachmentID", 0);
        o.addProperty("UserAttachmentUrl", u.photoUrl);
        o.add("DiscussionWallList", list);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** A member by name, ignoring case (as the server framework binds bodies). */
    static JsonElement get(JsonObject o, String key) {
        if (o.has(key)) return o.get(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int defaultValue) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) return defaultValue;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The value '" + s + "' is not valid for " + key + ".");
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String urlDecoded(String s) {
        if (s == null) return null;
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String htmlDecoded(String s) {
        if (s == null) return null;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&");
    }
}
