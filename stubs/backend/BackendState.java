// Replacement of the app's backend server (the real one can't be had): its in-memory state. Tenants with their
// registration settings, users with md5 passwords, sessions (tokens), SMS codes, caregivers, lookup tables and
// per-user data; plain Java methods for tests and for the endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All state of the server. Every public method is synchronized on this object; the server also runs each request
 * while holding this lock, so a handler sees a consistent state.
 */
public class BackendState {

    /** Status values of the SMS-code answer ("ResponseStatus" of models.login.StatusResponse). */
    public static final int SMS_SENT = 1;
    public static final int SMS_PHONE_UNKNOWN = 2;
    public static final int SMS_ACCOUNT_LOCKED = 3;
    public static final int SMS_ON_HOLD = 5;

    /** Minutes an SMS code stays valid. */
    public static final int SMS_CODE_MINUTES = 10;

    private static final SecureRandom RANDOM = new SecureRandom();

    // ------------------------------------------------------------------ model

    /** One entry of TenantBean.Languages (models.Language). */
    public static final class Language {
        public int value;
        public String text;
        public String culture;
        public String privacyUrl;
        public String hipaaNoticeUrl;
        public String termsOfUseUrl;

        public Language(int value, String text, String culture) {
            this.value = value;
            this.text = text;
            this.culture = culture;
        }
    }

    /** A tenant with its registration settings (what Tenant/RegistrationSettings answers). */
    public static final class Tenant {
        public final int id;
        public String name;
        /** 0 = user name and password, 1 = SMS code (TenantSettings.LoginType). */
        public int loginType;
        /** 0 = generic form (Account/Registration), 3 = HF form (Account/HFRegistration), else MDT form (Account/Patient). */
        public int typeRegistration;
        public boolean allowMobile = true;
        public boolean showPhoneNumber = true;
        public boolean allowPhoneNumber = true;
        public boolean allowLanguageSelection = true;
        public boolean enableCaregiverLogin;
        public boolean allowVerifyInfo;
        public int allowVerifyInfoMaxAttempts = 3;
        public final List<Language> languages = new ArrayList<>();
        /** TenantBean.DisplayResourcesNew: {"AppScreens":[..], "Trackers":[..], "AppMenu":[..], ...}. */
        public JsonObject displayResources;
        /** ChatSettings.TextChatProvider: 0 none, 1 QuickBlox, 2 the app's own chat. */
        public int chatProvider = 1;
        /** ChatSettings.ChatVisibility: 0 read and write, 1 read only, 2 read only for users outside a program. */
        public int chatVisibility;
        public String chatApiUrl = "https://api.chat.local";
        public String chatUrl = "chat.local";
        public int chatAppId = 1;
        public String chatAuthKey;
        public String chatAuthSecret;
        /** "0" none, "1" light, "2" dark (models.ThemesMode). */
        public String themesMode = "0";
        public String appVersionString = "6.9.1";
        public float apiVersionNumber = 1.0f;
        public boolean apiVersionMandatory;
        /** Key of the registration anti-automation tokens; empty = no tokens asked for. */
        public String registrationKey = "";
        /** Failed logins (password or SMS code) before the account is locked; 0 = never locked. */
        public int allowedLoginAttempts = 5;
        /** Minutes an account stays locked. */
        public int loginLockoutDuration = 15;
        public String countryCode = "1";
        public String phoneNumberTemplate = "XXX XXX XXXX";
        public String helpPhoneNumber;
        public String helpEmail;
        public String supportPhoneNumber;
        public String contactAdminEmail;
        public boolean forgotPasswordAppEnabled = true;
        public final List<String> menuOrder = new ArrayList<>();
        public final List<String> appTour = new ArrayList<>();
        public String loginExternalLinkUrl;
        /** Answer of GET Avatar (the avatar creation tool); null = none. */
        public String avatarToolUrl;
        /** AppSettings sent with every login of this tenant's users (models.AppSettings). */
        public JsonObject appSettings;
        /** Further TenantBean keys, copied over the generated settings (e.g. "IsCommunityEnabled"). */
        public JsonObject extraSettings = new JsonObject();
        public int groupId;
        public int planId = 1;
        public int phaseId = 1;
        public String phaseName = "Getting started";
        public String phaseMotto;
        /** Registration codes handed out for the MDT form (Account/Patient); each is used once. */
        public final Set<String> mdtCodes = new LinkedHashSet<>();
        /** The tenant's community (Community/{CommunityID}/..., PatientPlan's CommunityID). */
        public int communityId;
        /** Free per-tenant collections of the endpoints (e.g. "CommunityPosts"). */
        public final Map<String, List<JsonObject>> data = new LinkedHashMap<>();

        /** A tenant with working defaults: English, password login, the generic form, QuickBlox chat. */
        public Tenant(int id, String name) {
            this.id = id;
            this.name = name;
            this.groupId = id;
            this.communityId = 500 + id;
            languages.add(new Language(1, "English", "en-US"));
            legalLinks(languages.get(0), "en");
            chatAuthKey = "tenant-" + id + "-key";
            chatAuthSecret = "tenant-" + id + "-secret";
            displayResources = defaultDisplayResources();
            appSettings = defaultAppSettings();
        }

        public List<JsonObject> list(String name) {
            return data.computeIfAbsent(name, k -> new ArrayList<>());
        }

        /** The tenant's privacy policy and terms of use for one language (the login screens need one of them). */
        void legalLinks(Language l, String lang) {
            l.privacyUrl = "https://tenant" + id + ".example.com/" + lang + "/privacy";
            l.termsOfUseUrl = "https://tenant" + id + ".example.com/" + lang + "/terms";
        }

        public Language language(String culture) {
            for (Language l : languages) {
                if (l.culture != null && culture != null && l.culture.equalsIgnoreCase(culture)) return l;
            }
            return null;
        }
    }

    /** A patient (models.login.User, UserPersonalSettingsResponse). */
    public static final class User {
        public final int id;
        public final int tenantId;
        public String userName;
        /** md5 hex of the password, as the app sends it. */
        public String passwordMd5;
        public String firstName;
        public String lastName;
        public String email;
        public String phone;
        public LocalDate birthDate;
        public int gender;
        public int race;
        public String dateOfDiagnosis;
        public String referralCode;
        public String location;
        public String note;
        public String mdtCode;
        public int preferredLanguageLut;
        public String culture = "en-US";
        public double startWeight;
        public double currentWeight;
        public double goalWeight;
        public int heightFt;
        public int heightInch;
        public int activityLevel;
        public int calorieGoal;
        public String goal;
        public boolean connectFitbit;
        public int userType = 1;
        public int groupId;
        public int planId;
        public int phaseId;
        public int preferredCoachUserId;
        public String photoUrl;
        public String chatUserId;
        public LocalDate planStart = LocalDate.now();
        public String timeZone;
        public int timeZoneOffset;
        public boolean onHold;
        /** Locked by hand (tests) or until lockedUntil after too many failed logins. */
        public boolean locked;
        public long lockedUntil;
        public int failedLogins;
        public int loginCount;
        public long lastForeground;
        public int foregroundCount;
        public JsonObject notificationSettings = defaultNotificationSettings();
        public final Map<String, String> pushTokens = new LinkedHashMap<>();
        public final List<Caregiver> caregivers = new ArrayList<>();
        public final List<JsonObject> trackingEvents = new ArrayList<>();
        public final List<JsonElement> analyticsEvents = new ArrayList<>();
        /** Free per-user collections of the endpoints (e.g. "WeightLogs"). */
        public final Map<String, List<JsonObject>> data = new LinkedHashMap<>();

        User(int id, int tenantId) {
            this.id = id;
            this.tenantId = tenantId;
        }

        public boolean isLocked(long now) {
            return locked || lockedUntil > now;
        }

        public List<JsonObject> list(String name) {
            return data.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** A caregiver of a patient (caregiver.repository.Caregiver); logs in by SMS as that patient. */
    public static final class Caregiver {
        public final int id;
        public final int userId;
        public String name;
        public String phone;
        public int loginCount;
        public int failedLogins;
        public long lockedUntil;

        Caregiver(int id, int userId, String name, String phone) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.phone = phone;
        }
    }

    /** A logged-in session: the tokens of models.registration.Tokens. */
    public static final class Session {
        public final String authToken;
        public final String sessionToken;
        public final String sessionId;
        public final User user;
        /** Set when a caregiver logged in for the user. */
        public final Caregiver caregiver;
        public final long created = System.currentTimeMillis();

        Session(User user, Caregiver caregiver) {
            this.authToken = randomHex(32);
            this.sessionToken = randomHex(32);
            this.sessionId = randomHex(12);
            this.user = user;
            this.caregiver = caregiver;
        }
    }

    /** An SMS the server sent (the code is what the user types in). */
    public static final class Sms {
        public final String phone;
        public final String code;
        public final long expires;
        public final User user;
        public final Caregiver caregiver;
        public boolean used;

        Sms(String phone, String code, long expires, User user, Caregiver caregiver) {
            this.phone = phone;
            this.code = code;
            this.expires = expires;
            this.user = user;
            this.caregiver = caregiver;
        }
    }

    /** A password reset asked for through Account/RequestToResetPassword. */
    public static final class ResetRequest {
        public final User user;
        public final String token;
        public final long time = System.currentTimeMillis();

        ResetRequest(User user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    // ------------------------------------------------------------------ data

    private final Map<Integer, Tenant> tenants = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Sms> smsSent = new ArrayList<>();
    private final List<ResetRequest> resetRequests = new ArrayList<>();
    private final Map<String, List<JsonObject>> lookups = new LinkedHashMap<>();
    private final List<JsonObject> exercises = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> groupPosts = new LinkedHashMap<>();
    private final Set<String> usedRegistrationClientKeys = new LinkedHashSet<>();
    private int nextUserId = 1001;
    private int nextCaregiverId = 1;

    public BackendState() {
        seedLookups();
    }

    // ------------------------------------------------------------------ tenants

    public synchronized Tenant addTenant(int id, String name) {
        Tenant tenant = new Tenant(id, name);
        tenants.put(id, tenant);
        return tenant;
    }

    public synchronized Tenant tenant(int id) {
        return tenants.get(id);
    }

    public synchronized List<Tenant> tenants() {
        return new ArrayList<>(tenants.values());
    }

    // ------------------------------------------------------------------ users

    /** Adds a user with a plain password (stored as the md5 hex the app sends at login). */
    public synchronized User addUser(int tenantId, String userName, String password, String firstName, String lastName) {
        return addUserMd5(tenantId, userName, md5(password), firstName, lastName);
    }

    public synchronized User addUserMd5(int tenantId, String userName, String passwordMd5, String firstName, String lastName) {
        Tenant tenant = tenants.get(tenantId);
        if (tenant == null) throw new IllegalArgumentException("unknown tenant " + tenantId);
        User user = new User(nextUserId++, tenantId);
        user.userName = userName;
        user.passwordMd5 = passwordMd5 == null ? null : passwordMd5.toLowerCase(Locale.ROOT);
        user.firstName = firstName;
        user.lastName = lastName;
        user.groupId = tenant.groupId;
        user.planId = tenant.planId;
        user.phaseId = tenant.phaseId;
        user.chatUserId = String.valueOf(user.id);
        if (!tenant.languages.isEmpty()) {
            user.preferredLanguageLut = tenant.languages.get(0).value;
            user.culture = tenant.languages.get(0).culture;
        }
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByName(int tenantId, String userName) {
        if (userName == null) return null;
        for (User u : users.values()) {
            if (u.tenantId == tenantId && userName.trim().equalsIgnoreCase(u.userName)) return u;
        }
        return null;
    }

    public synchronized User userByEmail(int tenantId, String email) {
        if (isBlank(email)) return null;
        for (User u : users.values()) {
            if (u.tenantId == tenantId && email.trim().equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** The user of the tenant with this phone number (tenantId 0 = any tenant). */
    public synchronized User userByPhone(int tenantId, String phone) {
        for (User u : users.values()) {
            if ((tenantId == 0 || u.tenantId == tenantId) && samePhone(u.phone, phone)) return u;
        }
        return null;
    }

    /** Users whose first name, last name and birth date match (any tenant: the app sends no tenant there). */
    public synchronized User userByIdentity(String firstName, String lastName, LocalDate birthDate) {
        if (isBlank(firstName) || isBlank(lastName) || birthDate == null) return null;
        for (User u : users.values()) {
            if (firstName.trim().equalsIgnoreCase(u.firstName) && lastName.trim().equalsIgnoreCase(u.lastName)
                    && birthDate.equals(u.birthDate)) {
                return u;
            }
        }
        return null;
    }

    public synchronized void lockUser(int userId, boolean locked) {
        User u = users.get(userId);
        u.locked = locked;
        if (!locked) {
            u.lockedUntil = 0;
            u.failedLogins = 0;
        }
    }

    /**
     * Counts a failed login; at the tenant's AllowedLoginAttempts the account is locked for LoginLockoutDuration
     * minutes. Returns true when the account is locked now.
     */
    synchronized boolean countFailedLogin(User user) {
        Tenant tenant = tenants.get(user.tenantId);
        user.failedLogins++;
        if (tenant != null && tenant.allowedLoginAttempts > 0 && user.failedLogins >= tenant.allowedLoginAttempts) {
            user.failedLogins = 0;
            if (tenant.loginLockoutDuration > 0) {
                user.lockedUntil = System.currentTimeMillis() + tenant.loginLockoutDuration * 60_000L;
            } else {
                user.locked = true;
            }
            return true;
        }
        return false;
    }

    /** The same for a caregiver's SMS logins (the patient's own account stays open). */
    synchronized boolean countFailedLogin(Caregiver caregiver) {
        User user = users.get(caregiver.userId);
        Tenant tenant = user == null ? null : tenants.get(user.tenantId);
        caregiver.failedLogins++;
        if (tenant != null && tenant.allowedLoginAttempts > 0 && caregiver.failedLogins >= tenant.allowedLoginAttempts) {
            caregiver.failedLogins = 0;
            caregiver.lockedUntil = System.currentTimeMillis()
                    + Math.max(1, tenant.loginLockoutDuration) * 60_000L;
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ caregivers

    public synchronized Caregiver addCaregiver(int userId, String name, String phone) {
        User user = users.get(userId);
        if (user == null) throw new IllegalArgumentException("unknown user " + userId);
        Caregiver caregiver = new Caregiver(nextCaregiverId++, userId, name, phone);
        user.caregivers.add(caregiver);
        return caregiver;
    }

    public synchronized Caregiver caregiverByPhone(String phone) {
        for (User u : users.values()) {
            for (Caregiver c : u.caregivers) {
                if (samePhone(c.phone, phone)) return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ sessions

    public synchronized Session openSession(User user, Caregiver caregiver) {
        Session session = new Session(user, caregiver);
        sessions.put(session.authToken, session);
        return session;
    }

    /** The session of these tokens, or null (both must match one issued by a login). */
    public synchronized Session session(String authToken, String sessionToken) {
        if (isBlank(authToken)) return null;
        Session session = sessions.get(authToken);
        if (session == null) return null;
        if (sessionToken != null && !sessionToken.isEmpty() && !sessionToken.equals(session.sessionToken)) return null;
        if (!users.containsKey(session.user.id)) return null;
        return session;
    }

    public synchronized void closeSession(Session session) {
        sessions.remove(session.authToken);
    }

    public synchronized List<Session> sessionsOf(int userId) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user.id == userId) result.add(s);
        }
        return result;
    }

    // ------------------------------------------------------------------ SMS

    /** Sends a new 4-digit code to the phone (the SMS is kept in smsSent(); main() also prints it). */
    public synchronized Sms sendSmsCode(String phone, User user, Caregiver caregiver) {
        for (Sms s : smsSent) {
            if (samePhone(s.phone, phone) && s.user == user && s.caregiver == caregiver) s.used = true;
        }
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10_000));
        Sms sms = new Sms(phone, code, System.currentTimeMillis() + SMS_CODE_MINUTES * 60_000L, user, caregiver);
        smsSent.add(sms);
        return sms;
    }

    public synchronized List<Sms> smsSent() {
        return new ArrayList<>(smsSent);
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsSent.size() - 1; i >= 0; i--) {
            if (samePhone(smsSent.get(i).phone, phone)) return smsSent.get(i).code;
        }
        return null;
    }

    /** The valid, unused SMS for this phone and code, for a patient (caregiver false) or a caregiver login. */
    synchronized Sms findSms(String phone, String code, boolean caregiver) {
        long now = System.currentTimeMillis();
        for (int i = smsSent.size() - 1; i >= 0; i--) {
            Sms s = smsSent.get(i);
            if (!s.used && s.expires > now && (s.caregiver != null) == caregiver && samePhone(s.phone, phone)
                    && s.code.equals(code == null ? null : code.trim())) {
                return s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ password reset

    synchronized ResetRequest addResetRequest(User user) {
        ResetRequest request = new ResetRequest(user, randomHex(16));
        resetRequests.add(request);
        return request;
    }

    public synchronized List<ResetRequest> resetRequests() {
        return new ArrayList<>(resetRequests);
    }

    // ------------------------------------------------------------------ coaches, chats, posts, lookups

    /** A coach (UserType 2) of the tenant's group: in Groups/Members, Chat/Contacts; writes in the patients' chats. */
    public synchronized User addCoach(int tenantId, String userName, String firstName, String lastName) {
        User coach = addUser(tenantId, userName, randomHex(8), firstName, lastName);
        coach.userType = ChatApi.COACH;
        return coach;
    }

    /**
     * A coach's (or the chatbot's) message in the patient's chat (chat provider 2), as if sent from the coaches'
     * side; customData (DataType, Data) may be null. Returns the stored message (RMDYMessageResponse).
     */
    public synchronized JsonObject addCoachReply(User patient, User coach, String text, JsonObject customData) {
        return ChatApi.storeMessage(patient, coach, text, customData);
    }

    /** A coach's chart of the patient's tracker (this week, from the patient's logs) in the patient's chat. */
    public synchronized JsonObject addCoachChart(User patient, User coach, int trackerType) {
        return ChatApi.storeChart(patient, coach, trackerType);
    }

    /** A file the coaches put in the patient's chat; returns the name a message's CustomData.Data refers to. */
    public synchronized String addChatAttachment(User patient, String fileName, byte[] bytes) {
        return ChatApi.storeAttachment(patient, fileName, null, bytes).get("FileName").getAsString();
    }

    /** The coach calls the patient: the call is kept in the patient's "Calls"; returns the CALL push the patient gets. */
    public synchronized JsonObject addCoachCall(User coach, User patient, boolean audioOnly) {
        return CallsApi.coachCalls(coach, patient, audioOnly);
    }

    /** A post of a patient or coach on the wall of their group; returns it (DiscussionPost). */
    public synchronized JsonObject addGroupPost(User author, String text) {
        return ChatApi.storePost(this, author, text);
    }

    /** A comment of a patient or coach on a post of their group's wall (ui.groupchat.Comment). */
    public synchronized JsonObject addGroupComment(User author, int postId, String text) {
        return ChatApi.storeComment(this, author, postId, text);
    }

    /** The posts of a group's discussion wall, newest first (GetDiscussionResponse.DiscussionWallList). */
    public synchronized List<JsonObject> groupPosts(int groupId) {
        return groupPosts.computeIfAbsent(groupId, k -> new ArrayList<>());
    }

    /** False when this registration client key was used before (a replayed registration). */
    synchronized boolean useRegistrationClientKey(int tenantId, String clientKey) {
        return usedRegistrationClientKeys.add(tenantId + ":" + clientKey);
    }

    /** The lookup table info/Lookup/{key} answers ([{Code, Value}]); an unknown key gives an empty list. */
    public synchronized List<JsonObject> lookup(String key) {
        for (Map.Entry<String, List<JsonObject>> e : lookups.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return Collections.emptyList();
    }

    public synchronized void putLookup(String key, List<JsonObject> values) {
        lookups.put(key, new ArrayList<>(values));
    }

    public static JsonObject codeValue(int code, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Value", value);
        return o;
    }

    /** Info/Exercises: [{ActivityLUT, CategoryName, MET}]. */
    public synchronized List<JsonObject> exercises() {
        return exercises;
    }

    private void seedLookups() {
        putCodes("MoodType", 1, "Awful", 2, "Bad", 3, "Okay", 4, "Good", 5, "Great");
        putCodes("Form", 1, "Tablet", 2, "Capsule", 3, "Liquid", 4, "Injection", 5, "Inhaler", 6, "Cream",
                7, "Drops", 8, "Patch");
        putCodes("Dosage", 1, "mg", 2, "mcg", 3, "g", 4, "ml", 5, "units", 6, "puffs", 7, "drops");
        // The medication form shows the schedule for code 2 (daily) and the weekdays for code 3 (weekly).
        putCodes("Frequency", 1, "As needed", 2, "Daily", 3, "Weekly");
        putCodes("ActivityLevel", 1, "Sedentary", 2, "Lightly active", 3, "Moderately active", 4, "Very active");
        putCodes("CalorieLevel", 1200, "1200 calories", 1500, "1500 calories", 1800, "1800 calories",
                2000, "2000 calories", 2200, "2200 calories", 2500, "2500 calories");
        putCodes("GenderLUT", 1, "Male", 2, "Female");
        putCodes("RaceLUT", 1, "American Indian or Alaska Native", 2, "Asian", 3, "Black or African American",
                4, "Native Hawaiian or Other Pacific Islander", 5, "White", 6, "Other");
        putCodes("MealTimes", 1, "Before breakfast", 2, "After breakfast", 3, "Before lunch", 4, "After lunch",
                5, "Before dinner", 6, "After dinner", 7, "Bedtime");
        putCodes("MedicationTimes", 1, "Before medication", 2, "After medication");

        Object[] activities = {
                8007, "Other", 3.5f, 4005, "Aerobics", 7.3f, 4001, "Dance", 5.0f, 2016, "Weights", 3.5f,
                1004, "Bike", 7.5f, 2002, "Spinning", 8.5f, 2015, "Yoga", 2.5f, 12003, "Baseball", 5.0f,
                18000, "Pilates", 3.0f, 12004, "Basketball", 6.5f, 10004, "Run", 9.8f, 14004, "Soccer", 7.0f,
                15007, "Hike", 6.0f, 16018, "Swim", 5.8f, 15014, "Walk", 3.5f, 12016, "Football", 8.0f,
                14010, "Tennis", 7.3f, 13003, "Hockey", 8.0f, 14012, "Volleyball", 4.0f, 14014, "Wrestling", 6.0f,
                13009, "Lacrosse", 8.0f, 12018, "Golf", 4.8f, 13006, "Martial arts", 10.3f};
        for (int i = 0; i < activities.length; i += 3) {
            JsonObject o = new JsonObject();
            o.addProperty("ActivityLUT", (Integer) activities[i]);
            o.addProperty("CategoryName", (String) activities[i + 1]);
            o.addProperty("MET", (Float) activities[i + 2]);
            exercises.add(o);
        }
    }

    private void putCodes(String key, Object... codeValues) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < codeValues.length; i += 2) {
            list.add(codeValue((Integer) codeValues[i], (String) codeValues[i + 1]));
        }
        lookups.put(key, list);
    }

    // ------------------------------------------------------------------ demo data

    public static final int DEMO_TENANT_ID = 1;
    public static final int DEMO_SMS_TENANT_ID = 2;
    public static final String DEMO_USER = "demouser";
    public static final String DEMO_PASSWORD = "Demo1234";
    public static final String DEMO_PHONE = "+12015550100";
    public static final String DEMO_CAREGIVER_PHONE = "+12015550101";
    public static final String DEMO_SMS_USER = "smsdemo";
    public static final String DEMO_SMS_PHONE = "+12015550102";

    /**
     * Seeds the demo data main() starts with: tenant 1 (password login, generic registration form) with user
     * demouser / Demo1234 (phone +12015550100) and a caregiver (+12015550101), and tenant 2 (SMS login) with user
     * smsdemo / Demo1234 (phone +12015550102).
     */
    public synchronized void seedDemo() {
        Tenant demo = addTenant(DEMO_TENANT_ID, "Demo");
        demoSettings(demo);
        demo.loginType = 0;
        demo.typeRegistration = 0;
        demo.registrationKey = "demo-registration-key";

        Tenant sms = addTenant(DEMO_SMS_TENANT_ID, "Demo SMS");
        demoSettings(sms);
        sms.loginType = 1;
        sms.typeRegistration = 1;
        sms.allowVerifyInfo = true;
        sms.mdtCodes.add("MDT-2001");
        sms.mdtCodes.add("MDT-2002");

        User user = addUser(DEMO_TENANT_ID, DEMO_USER, DEMO_PASSWORD, "Dana", "Demo");
        user.email = "demo@example.com";
        user.phone = DEMO_PHONE;
        user.birthDate = LocalDate.of(1980, 1, 15);
        user.gender = 2;
        user.heightFt = 5;
        user.heightInch = 6;
        user.startWeight = 170;
        user.currentWeight = 165;
        user.goalWeight = 150;
        user.activityLevel = 2;
        user.calorieGoal = 1800;
        addCaregiver(user.id, "Casey Care", DEMO_CAREGIVER_PHONE);

        User smsUser = addUser(DEMO_SMS_TENANT_ID, DEMO_SMS_USER, DEMO_PASSWORD, "Sam", "Sms");
        smsUser.phone = DEMO_SMS_PHONE;
        smsUser.birthDate = LocalDate.of(1975, 6, 1);
    }

    private static void demoSettings(Tenant t) {
        t.languages.add(new Language(2, "Español", "es-ES"));
        t.legalLinks(t.languages.get(1), "es");
        t.enableCaregiverLogin = true;
        t.helpEmail = "help@example.com";
        t.contactAdminEmail = "admin@example.com";
        t.menuOrder.addAll(List.of("PERSONAL_PROFILE", "PERSONAL_SETTINGS", "NOTIFICATION_SETTING", "DIVIDER",
                "HELP", "LOGOUT"));
    }

    /**
     * TenantBean.DisplayResourcesNew as the app reads it (DisplayResources and DisplayResourcesNew): screens,
     * trackers and menu lists, the bottom tab titles and the default colors.
     */
    static JsonObject defaultDisplayResources() {
        JsonObject dr = new JsonObject();
        // The home page resource carries the brand color (RemoteResourceProvider.brandColor) that the graphs and
        // selectors are tinted with.
        JsonArray screens = new JsonArray();
        JsonObject home = new JsonObject();
        home.addProperty("Identifier", "HomePage");
        JsonObject homeColors = new JsonObject();
        homeColors.addProperty("PrimaryBrandColor", "#2E7D9A");
        home.add("Colors", homeColors);
        home.add("Texts", new JsonObject());
        screens.add(home);
        dr.add("AppScreens", screens);
        // One resource per tracker group that the app looks up (Trackers.trackerResIdentifier); with no colors or
        // texts of their own, the trackers keep their type's color and the app's titles.
        JsonArray trackers = new JsonArray();
        for (String id : new String[]{"ActivityTrackers", "FoodTracker", "BodyMetricsTrackers", "MedicationTracker",
                "SymptomTracker"}) {
            JsonObject tracker = new JsonObject();
            tracker.addProperty("Identifier", id);
            tracker.add("Colors", new JsonObject());
            tracker.add("Texts", new JsonObject());
            trackers.add(tracker);
        }
        dr.add("Trackers", trackers);
        dr.add("AppMenu", new JsonArray());
        JsonObject bottom = new JsonObject();
        String[][] tabs = {{"Tasks", "Home"}, {"Progress", "Progress"}, {"Chat", "Chat"}, {"Group", "Group"},
                {"Library", "Library"}};
        for (String[] tab : tabs) {
            JsonObject screen = new JsonObject();
            screen.addProperty("Title", tab[1]);
            bottom.add(tab[0], screen);
        }
        dr.add("BottomNavigation", bottom);
        JsonObject colors = new JsonObject();
        colors.addProperty("HeaderBackground", "#F5F5F5");
        colors.addProperty("HeaderTextFont", "#1F1F1F");
        colors.addProperty("BackgroundPrimaryColor", "#FFFFFF");
        JsonObject defaults = new JsonObject();
        defaults.add("Colors", colors);
        dr.add("Defaults", defaults);
        return dr;
    }

    /** models.AppSettings sent with each login. */
    static JsonObject defaultAppSettings() {
        JsonObject app = new JsonObject();
        app.addProperty("EnabledTrackersLUTS", "2,3,5,6,7,16,17,20,22,29");
        app.addProperty("EnabledTasksLUTS", "");
        app.addProperty("DisabledNotesTrackers", false);
        app.addProperty("SessionTimeOut", 30);
        app.addProperty("BGSyncTypesAndroid", "");
        app.addProperty("IsQuickBloxEnabled", true);
        app.addProperty("IsQuickBloxVideoEnabled", false);
        app.addProperty("IsQuickBloxAudioEnabled", false);
        app.addProperty("ShowDiscussionWall", true);
        app.addProperty("AllowMediaLibrary", true);
        app.addProperty("AllowBrandPage", false);
        app.addProperty("UnitSystemType", 0);
        return app;
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject defaultNotificationSettings() {
        JsonObject o = new JsonObject();
        o.addProperty("Medications", true);
        o.addProperty("Appointments", true);
        o.addProperty("Tasks", true);
        o.addProperty("Messages", true);
        o.addProperty("GroupChatMessages", true);
        return o;
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format(Locale.ROOT, "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /**
     * Same phone number: the same digits, or one ends with the other when the country code is left out (the
     * registration forms may send the number without it, the SMS screens send +country code).
     */
    public static boolean samePhone(String a, String b) {
        String x = digits(a);
        String y = digits(b);
        if (x.isEmpty() || y.isEmpty()) return false;
        if (x.equals(y)) return true;
        String longer = x.length() > y.length() ? x : y;
        String shorter = x.length() > y.length() ? y : x;
        return shorter.length() >= 7 && longer.length() - shorter.length() <= 3 && longer.endsWith(shorter);
    }

    private static final DateTimeFormatter[] DATE_FORMATS = {
            DateTimeFormatter.ofPattern("M/d/uuuu", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("uuuu-M-d", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("d-MMM-uuuu", Locale.ENGLISH),
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MMM d, uuuu").toFormatter(Locale.ENGLISH),
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MMMM d, uuuu").toFormatter(Locale.ENGLISH),
            DateTimeFormatter.ofPattern("d.M.uuuu", Locale.ENGLISH),
    };

    /** A date as the app's forms send it (MM/dd/yyyy, yyyy-MM-dd, ISO date-time, ...); null if not a date. */
    public static LocalDate parseDate(String s) {
        if (isBlank(s)) return null;
        String t = s.trim();
        if (t.length() > 10 && t.charAt(4) == '-' && t.charAt(10) == 'T') t = t.substring(0, 10);
        for (DateTimeFormatter f : DATE_FORMATS) {
            try {
                return LocalDate.parse(t, f);
            } catch (DateTimeParseException ignored) {
                // next format
            }
        }
        return null;
    }

    /** Dates go out the way the server framework writes them: 1980-01-15T00:00:00. */
    public static String formatDate(LocalDate date) {
        return date == null ? null : date + "T00:00:00";
    }
}
