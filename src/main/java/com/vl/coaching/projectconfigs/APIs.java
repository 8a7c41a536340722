/*
 * Builds the HTTP endpoint addresses the app calls by joining a base URL with a relative path.
 * Each getter concatenates Constants.getBaseUrl() with a path constant at call time, so no full
 * URL is stored; the tenant settings getter is the only one that uses Config.getTenantBaseUrl()
 * instead. Many paths hold java.util.Formatter placeholders such as %d, %s, %b or positional %1$s,
 * which callers fill with String.format after getting the URL. getInfoLookup and
 * getMedicationTracker are the only getters that call String.format themselves, and
 * getTrackerLogsUrl routes a numeric tracker type to one of the log getters.
 */
package com.vl.coaching.projectconfigs;

public final class APIs {

    /**
     * The private constructor and the final class keep this a holder of static members only; it
     * cannot be instantiated or subclassed.
     */
    private APIs(){}

    public static String getREGISTRATION() {
        // Calls getBaseUrl on every invocation rather than storing a joined constant, so the
        // result follows whatever that method returns at the moment of the call. Every
        // Constants-based getter below follows this pattern.
        return Constants.getBaseUrl() + REGISTRATION;
    }

    /**
     * Public, so code that needs only the relative path can read it without the base URL.
     */
    public static final String REGISTRATION = "Account/Patient";

    public static String getRegistrationNew() {
        return Constants.getBaseUrl() + REGISTRATION_NEW;
    }
    public static final String REGISTRATION_NEW = "Account/Registration";

    public static String getHFRegistration() {
        return Constants.getBaseUrl() + HF_REGISTRATION;
    }
    public static final String HF_REGISTRATION = "Account/HFRegistration";

    public static String getCheckUserEmailExists() {
        return Constants.getBaseUrl() + CHECK_USER_EMAIL_EXISTS;
    }

    /**
     * Private, so callers can reach this path only through the getter above, which always prefixes
     * the base URL.
     */
    private static final String CHECK_USER_EMAIL_EXISTS = "Patients/CheckUserEmailExists";

    public static String getCheckUsernameExists() {
        return Constants.getBaseUrl() + CHECK_USERNAME_EXISTS;
    }

    private static final String CHECK_USERNAME_EXISTS = "Patients/CheckUserNameExists";

    public static String getLOGIN() {
        return Constants.getBaseUrl() + LOGIN;
    }

    public static final String LOGIN = "Account/Login";

    public static String getLOGOUT() {
        return Constants.getBaseUrl() + LOGOUT;
    }

    public static final String LOGOUT = "Account/Logout";

    public static String getTenantUrl() {
        // Uses the tenant base from Config rather than the Constants base that every other getter
        // in this class uses.
        return Config.getTenantBaseUrl() + TENANT_URL;
    }

    /**
     * The %d placeholder needs an integer argument: String.format(getTenantUrl(), 7) ends in
     * "Tenant/RegistrationSettings?TenantID=7", while passing a String throws
     * IllegalFormatConversionException.
     */
    public static final String TENANT_URL = "Tenant/RegistrationSettings?TenantID=%d";


    public static String getHomePage() {
        return Constants.getBaseUrl() + HOME_PAGE;
    }

    /**
     * The indexed placeholders take arguments by position, so String.format(getHomePage(), 12, 3,
     * d) yields "...PatientPlan?planID=12&phaseID=3&reportDate=" followed by d.
     */
    public static final String HOME_PAGE = "Patients/CoachingPlan/PatientPlan?planID=%1$s&phaseID=%2$s&reportDate=%3$s";

    public static String getMediaLibrary() {
        return Constants.getBaseUrl() + GET_MEDIA_LIBRARY;
    }

    public static final String GET_MEDIA_LIBRARY = "Patients/CoachingPlan/Media?page=%1$s&len=%2$s";

    public static String getPhotoTask() {
        return Constants.getBaseUrl() + PHOTO_TASK;
    }

    /**
     * The three unindexed %s placeholders consume arguments strictly in order: photo id, subtitle,
     * then file name.
     */
    public static final String PHOTO_TASK = "Patients/CoachingPlan/PhotoTask?photoID=%s&subtitle=%s&filename=%s";

    public static String getReportItem() {
        return Constants.getBaseUrl() + REPORT_ITEM;
    }

    /**
     * planID uses %d and needs an integer type; reportDate is a %s, so any object is printed
     * through its toString.
     */
    public static final String REPORT_ITEM = "Patients/CoachingPlan/ReportItem?planID=%d&reportDate=%s";

    public static String getGetWebviewAvatar() {
        return Constants.getBaseUrl() + GET_WEBVIEW_AVATAR;
    }

    public static final String GET_WEBVIEW_AVATAR = "Avatar";

    public static String getGetPhotoAvatar() {
        return Constants.getBaseUrl() + GET_PHOTO_AVATAR;
    }

    public static final String GET_PHOTO_AVATAR = "Photo";

    public static String getGetVideo() {
        return Constants.getBaseUrl() + GET_VIDEO;
    }

    /**
     * Has one %s for the video identifier, which becomes the final path segment.
     */
    public static final String GET_VIDEO = "CMS/Video/%s";

    public static String getGetGroupMembers() {
        return Constants.getBaseUrl() + GET_GROUP_MEMBERS;
    }

    /**
     * %b prints "false" for null or Boolean false and "true" for any other non-null value, so
     * String.format(getGetGroupMembers(), 2, true) ends in
     * "Groups/Members?page=2&onlyCoaches=true".
     */
    public static final String GET_GROUP_MEMBERS = "Groups/Members?page=%d&onlyCoaches=%b";

    public static String getGetDiscussionList() {
        return Constants.getBaseUrl() + GET_DISCUSSION_LIST;
    }

    public static final String GET_DISCUSSION_LIST = "Groups/Discussion?p=%1$s&len=%2$s";

    public static String getCreateNewDiscussionPost() {
        return Constants.getBaseUrl() + CREATE_NEW_DISCUSSION_POST;
    }

    public static final String CREATE_NEW_DISCUSSION_POST = "Groups/Discussion";

    public static String getGetDiscussionGroup() {
        return Constants.getBaseUrl() + GET_DISCUSSION_GROUP;
    }

    /**
     * Shares the Groups/Discussion path with the list and create endpoints; this one adds
     * relatedID in front of the page and length query.
     */
    public static final String GET_DISCUSSION_GROUP = "Groups/Discussion?relatedID=%1$s&p=%2$s&len=%3$s";

    public static String getGroupLike() {
        return Constants.getBaseUrl() + GROUP_LIKE;
    }

    public static final String GROUP_LIKE = "Groups/DiscussionLike?relatedID=%1$s";

    public static String getGetCommentList() {
        return Constants.getBaseUrl() + GET_COMMENT_LIST;
    }

    /**
     * Takes five arguments in this order: two integers, an integer page index, then two booleans
     * for isPrev and isReadOnly.
     */
    public static final String GET_COMMENT_LIST = "Comments?commentType=%d&itemID=%d&PageIndex=%d&isPrev=%b&isReadOnly=%b";

    public static String getAddCommentUrl() {
        return Constants.getBaseUrl() + ADD_COMMENT_URL;
    }

    /**
     * Seven arguments in order; String.format inserts text and title exactly as given, so
     * characters such as spaces or & reach the query string unencoded unless the caller encodes
     * them first.
     */
    public static final String ADD_COMMENT_URL = "Comments?commentType=%d&itemID=%d&text=%s&title=%s&pageIndex=%d&isPrev=%b&isReadOnly=%b";

    public static String getDeleteComment() {
        return Constants.getBaseUrl() + DELETE_COMMENT;
    }

    /**
     * Same shape as the comment list query with commentID added, so six arguments: four integers
     * followed by two booleans.
     */
    public static final String DELETE_COMMENT = "Comments?commentType=%d&itemID=%d&commentID=%d&pageIndex=%d&isPrev=%b&isReadOnly=%b";

    public static String getAddGroupImage() {
        return Constants.getBaseUrl() + ADD_GROUP_IMAGE;
    }

    public static final String ADD_GROUP_IMAGE = "Photo/Create";

    public static String getAddPhotoTask() {
        return Constants.getBaseUrl() + ADD_PHOTO_TASK;
    }

    public static final String ADD_PHOTO_TASK = "Photo/PhotoTask";

    public static String getAddNewGroup() {
        return Constants.getBaseUrl() + ADD_NEW_GROUP;
    }

    /**
     * attachmentID is %d, so an integer id must be supplied even when no attachment is used; a
     * null argument is printed as "null".
     */
    public static final String ADD_NEW_GROUP = "Groups/Discussion?relatedID=%d&text=%s&attachmentID=%d";

    public static String getUserAvatarUploadUrl() {
        return Constants.getBaseUrl() + USER_AVATAR_UPLOAD_URL;
    }


    /**
     * Has no getter, so the base URL must be prepended by the caller; the second placeholder is
     * %2$d and needs an integer.
     */
    public static final String VIEW_PHOTO = "Photo/View/%1$s/%2$d";


    public static final String USER_AVATAR_UPLOAD_URL = "Avatar?fileName=%1$s";

    public static String getRefillMedication() {
        return Constants.getBaseUrl() + REFILL_MEDICATION;
    }

    public static final String REFILL_MEDICATION = "Refill";

    public static String deleteRefillMedication() {
        return Constants.getBaseUrl() + DELETE_REFILL_MEDICATION;
    }

    /**
     * Same Refill path as the getter above with one extra path segment filled by position.
     */
    public static final String DELETE_REFILL_MEDICATION = "Refill/%1$s";

    public static String getGetIncomingMessage() {
        return Constants.getBaseUrl() + GET_INCOMING_MESSAGE;
    }

    /**
     * This field and the other message paths below are not final, so the getters return whatever
     * value the field holds at call time.
     */
    public static String GET_INCOMING_MESSAGE = "Messages/Incoming";

    public static String getGetOutgoingMessage() {
        return Constants.getBaseUrl() + GET_OUTGOING_MESSAGE;
    }

    public static String GET_OUTGOING_MESSAGE = "Messages/Outgoing";

    public static String getMessageCompose() {
        return Constants.getBaseUrl() + MESSAGE_COMPOSE;
    }

    /**
     * Subject and body are inserted verbatim by position, just like the comment text.
     */
    public static String MESSAGE_COMPOSE = "Messages/Create?toID=%1$s&Subject=%2$s&Body=%3$s";

    public static String getMessageDelete() {
        return Constants.getBaseUrl() + MESSAGE_DELETE;
    }

    /**
     * messagesIDs is a single %s, so the caller passes all ids already combined into one string.
     */
    public static String MESSAGE_DELETE = "Messages/Delete?messagesIDs=%1$s&messagesType=%2$s";

    public static String getGetMessageDetails() {
        return Constants.getBaseUrl() + GET_MESSAGE_DETAILS;
    }

    public static String GET_MESSAGE_DETAILS = "Messages/MessageDetails?id=%1$s";

    public static String getMessageSearchUser() {
        return Constants.getBaseUrl() + MESSAGE_SEARCH_USER;
    }

    public static String MESSAGE_SEARCH_USER = "Messages/SearchUsers?query=%1$s";

    public static String getInfoLookup(String id) {
        // Formats after joining, so for id "Gender" it returns the base URL followed by
        // "info/Lookup/Gender" with no placeholder left.
        return String.format(Constants.getBaseUrl() + INFO_LOOKUP, id);
    }

    public static final String INFO_LOOKUP = "info/Lookup/%1$s";

    public static String getSaveMedication() {
        return Constants.getBaseUrl() + SAVE_MEDICATION;
    }

    public static final String SAVE_MEDICATION = "Medicine";

    public static String getGetMedicationInfo() {
        return Constants.getBaseUrl() + GET_MEDICATION_INFO;
    }

    /**
     * Identical text to TRACKER_CABINET_CURRENT and DELETE_MEDICATION, so all three getters return
     * the same URL for the same argument.
     */
    public static final String GET_MEDICATION_INFO = "Medicine/%1$s";

    public static String getSearchMedication() {
        return Constants.getBaseUrl() + SEARCH_MEDICATION;
    }

    public static final String SEARCH_MEDICATION = "Medication/Search?query=%s";

    public static String getProgressMedication() {
        return Constants.getBaseUrl() + PROGRESS_MEDICATION;
    }

    /**
     * Takes two positional arguments that become two path segments after Trackers/Medication.
     */
    public static final String PROGRESS_MEDICATION = "Trackers/Medication/%1$s/%2$s";

    public static String getMedicationTracker(String id) {
        // Fills its single placeholder itself; an id of "15" gives the base URL followed by
        // "Trackers/Medication/15".
        return String.format(Constants.getBaseUrl() + GET_MEDICATION_TRACKER, id);
    }

    public static final String GET_MEDICATION_TRACKER = "Trackers/Medication/%1$s";

    public static String getTrackerCabinetCurrent() {
        return Constants.getBaseUrl() + TRACKER_CABINET_CURRENT;
    }

    public static final String TRACKER_CABINET_CURRENT = "Medicine/%1$s";

    public static String getTrackerCabinetPast() {
        return Constants.getBaseUrl() + TRACKER_CABINET_PAST;
    }

    public static final String TRACKER_CABINET_PAST = "Medicine/Past/%1$s";

    public static String getDeleteMedication() {
        return Constants.getBaseUrl() + DELETE_MEDICATION;
    }

    public static final String DELETE_MEDICATION = "Medicine/%1$s";


    public static String getUpdateMedication() {
        return Constants.getBaseUrl() + UPDATE_MEDICATION;
    }

    public static final String UPDATE_MEDICATION = "Trackers/Medication";


    /**
     * These private paths are reachable only through the getters further down, each of which
     * prefixes the base URL.
     */
    private static final String GET_ALL_ACTIVITIES_URL = "Info/Exercises";
    private static final String GET_PERSONAL_SETTINGS_URL = "Settings/Personal";
    private static final String GET_USER_TRACKER_GOALS_URL = "Settings/Goals";
    private static final String ADD_FOOD_LOG_URL = "Mealplan/Food/Add";
    private static final String GET_WEIGHT_LOGS_URL = "Trackers/Weight";
    private static final String GET_TEMPERATURE_LOGS_URL = "Trackers/Temperature";
    private static final String GET_RECENT_EXERCISE_LOGS_URL = "Trackers/Exercise";
    private static final String GET_WEIGHT_WITH_GOAL_LOGS_URL = "Trackers/Weight/WithGoal";
    private static final String GET_TEMPERATURE_WITH_GOAL_LOGS_URL = "Trackers/Temperature/WithGoal";
    private static final String ADD_EXERCISE_LOG_URL = "Trackers/Exercise/Add";

    private static final String GET_ALL_MOODS_URL = "Info/Lookup/MoodType";
    private static final String GET_BLOOD_OXYGENATION_LOGS_URL = "Trackers/BloodOxygen";
    private static final String GET_MANUAL_HEART_RATE_LOGS_URL = "Trackers/HeartRate";

    private static final String ADD_MOOD_LOG_URL = "Trackers/Mood/Add";
    private static final String GET_MOOD_LOGS_URL = "Trackers/Mood";

    private static final String ADD_SLEEP_LOG_URL = "Trackers/Sleep/Add";
    private static final String GET_SLEEP_LOGS_URL = "Trackers/Sleep";

    private static final String ADD_STEP_LOG_URL = "Trackers/Steps/Add";
    private static final String GET_STEP_LOGS_URL = "Trackers/Steps";

    /**
     * Both placeholders are %d, which accepts int or long, so a session of 120000 milliseconds can
     * be passed as a long without conversion.
     */
    private static final String SESSION_LENGTH_URL = "/Account/Analytics/SessionLength?programID=%d&sessionLengthMS=%d";


    public static final String SHOW_NEXT_PHASE_POPUP_URL = "Patients/CoachingPlan/PatientPlan/ConfirmPhase";

    private static final String REQUEST_SMS_LOGIN_URL = "Account/RequestSMSLogin";

    private static final String SMS_LOGIN_URL = "Account/SMSLogin";
    private static final String REQUEST_CAREGIVER_SMS_LOGIN_URL = "Caregiver/SendSMSVerification";
    private static final String CAREGIVER_SMS_LOGIN_URL = "Caregiver/Validate";

    private static final String CHAT_MISSED_CALL = "Chats/MissedCall?recipientID=%d";


    /**
     * Nine unindexed placeholders consumed in order: two integer user ids, then seven %s values
     * from room id through message id.
     */
    private static final String SEND_CHAT_MESSAGE_URL = "Chats/Message?fromQBUserId=%d&toQBUserId=%d&roomId=%s&text=%s&toUserIdsList=%s&attachmentUID=%s&attachmentType=%s&isAuto=%s&messageID=%s";

    private static final String GET_QUESTION_REQUEST_URL = "CMS/Question/%d";
    private static final String ANSWER_QUESTION_REQUEST_URL = "Plan/Task/Answer";

    private static final String GET_SYMPTOM_REQUEST_URL = "Trackers/Symptom/%d";
    private static final String ANSWER_SYMPTOM_REQUEST_URL = "Trackers/Symptom/Answer";

    private static final String RESET_PASSWORD = "Account/RequestToResetPassword";


    /**
     * Ends with a slash so callers can append the next path segment directly.
     */
    public static final String GET_TRACKER_REPORT = "Trackers/Medication/";

    public static String getGetTrackerReport() {
        return Constants.getBaseUrl() + GET_TRACKER_REPORT;
    }


    public static final String GET_APPOINTMENTS = "Trackers/Appointment/%s";

    public static String getGetAppointments() {
        return Constants.getBaseUrl() + GET_APPOINTMENTS;
    }


    /**
     * Same path as UPCOMING_APPOINTMENT, so both getters return the same URL.
     */
    public static final String REPORT_APPOINTMENT = "Trackers/Appointment/Item";

    public static String getReportAppointment() {
        return Constants.getBaseUrl() + REPORT_APPOINTMENT;
    }

    /**
     * Its placeholder is %d, so the appointment item id must be an integer type.
     */
    public static final String VIEW_APPOINTMENT = "Trackers/Appointment/Item/%d";

    public static String getViewAppointment() {
        return Constants.getBaseUrl() + VIEW_APPOINTMENT;
    }

    public static final String UPCOMING_APPOINTMENT = "Trackers/Appointment/Item";

    public static String getUpcomingAppointment() {
        return Constants.getBaseUrl() + UPCOMING_APPOINTMENT;
    }

    public static final String NOTIFICATION_SETTINGS = "Notifications/Settings";

    public static String getNotificationSettings() {
        return Constants.getBaseUrl() + NOTIFICATION_SETTINGS;
    }

    /**
     * Carries a fixed query string and needs no formatting before use.
     */
    public static String SEND_FCM_TOKEN_URL = "Notifications?device=AndroidFCM";

    public static String getSendFCMTokenUrl() {
        return Constants.getBaseUrl() + SEND_FCM_TOKEN_URL;
    }

    /**
     * The single %s receives the token to remove.
     */
    public static String DELETE_FCM_TOKEN_URL = "Notifications?token=%s";

    public static String getDeleteFCMTokenUrl() {
        return Constants.getBaseUrl() + DELETE_FCM_TOKEN_URL;
    }

    public static final String GET_IHEALTH_STATUS = "Fitbit/iHealth";

    public static String getGetIhealthStatus() {
        return Constants.getBaseUrl() + GET_IHEALTH_STATUS;
    }

    public static final String POST_FITBIT_DATA_URL = "Fitbit/AddDeviceData";

    public static String getPostFitbitDataUrl() {
        return Constants.getBaseUrl() + POST_FITBIT_DATA_URL;
    }

    public static final String REFRESH_CHAT_TOKEN = "Chats/Token";

    public static String getRefreshChatToken() {
        return Constants.getBaseUrl() + REFRESH_CHAT_TOKEN;
    }

    /**
     * Ends with "?" so callers append query parameters straight after it.
     */
    public static final String USERS = "Account/Users?";

    public static String getUsersRequestUrl() {
        return Constants.getBaseUrl() + USERS;
    }

    public static final String BG_READING_TIMES = "Trackers/BG/ReadingTimes";

    public static String getBGReadingTimes() {
        return Constants.getBaseUrl() + BG_READING_TIMES;
    }

    public static final String CONNECT_BG_DEVICE_URL = "Settings/BG";

    public static String getConnectBgDeviceUrl() {
        return Constants.getBaseUrl() + CONNECT_BG_DEVICE_URL;
    }

    public static final String POST_BG_DATA_URL = "Trackers/BG";

    public static String getPostBgDataUrl() {
        return Constants.getBaseUrl() + POST_BG_DATA_URL;
    }

    public static final String GET_BG_LOGS_URL = "Trackers/BG/%1$s";

    public static String getGetBgLogsUrl() {
        return Constants.getBaseUrl() + GET_BG_LOGS_URL;
    }

    public static final String BP_LOG = "Trackers/BloodPressure";

    public static String getPostBPLogUrl() {
        return Constants.getBaseUrl() + BP_LOG;
    }

    public static String getDeleteBPLogUrl(int id) {
        // Appends the id as a path segment without formatting, so id 42 gives the base URL
        // followed by "Trackers/BloodPressure/42".
        return Constants.getBaseUrl() + BP_LOG + "/" + String.valueOf(id);
    }

    /**
     * Returns exactly the same URL as getPostBPLogUrl, since both append BP_LOG with nothing after
     * it.
     */
    public static String getGetBPLogUrl() {
        return Constants.getBaseUrl() + BP_LOG;
    }

    /**
     * The period string is appended as given, so its format must be the one the server expects in a
     * path segment.
     */
    public static String getGetBPGraphDataUrl(String period) {
        // String concatenation turns a null period into the literal text "null" in the URL.
        return Constants.getBaseUrl() + BP_LOG + "/" + period;
    }

    public static String getSendChatMessageUrl() {
        return Constants.getBaseUrl() + SEND_CHAT_MESSAGE_URL;
    }

    public static String getGetManualHeartRateLogsUrl() {
        return Constants.getBaseUrl() + GET_MANUAL_HEART_RATE_LOGS_URL;
    }
    public static String getGetBloodOxygenationLogsUrl() {
        return Constants.getBaseUrl() + GET_BLOOD_OXYGENATION_LOGS_URL;
    }

    public static String getChatMissedCall() {
        return Constants.getBaseUrl() + CHAT_MISSED_CALL;
    }

    public static String getResetPasswordUrl() {
        return Constants.getBaseUrl() + RESET_PASSWORD;
    }

    public static String getQuestionRequestUrl() {
        return Constants.getBaseUrl() + GET_QUESTION_REQUEST_URL;
    }

    public static String getAnswerQuestionRequestUrl() {
        return Constants.getBaseUrl() + ANSWER_QUESTION_REQUEST_URL;
    }

    public static String getSymptomRequestUrl() {
        return Constants.getBaseUrl() + GET_SYMPTOM_REQUEST_URL;
    }

    public static String getAnswerSymptomRequestUrl() {
        return Constants.getBaseUrl() + ANSWER_SYMPTOM_REQUEST_URL;
    }

    public static String getGetRecentExerciseLogsUrl() {
        return Constants.getBaseUrl() + GET_RECENT_EXERCISE_LOGS_URL;
    }

    public static String getAddExerciseLogUrl() {
        return Constants.getBaseUrl() + ADD_EXERCISE_LOG_URL;
    }

    public static String getGetAllActivitiesUrl() {
        return Constants.getBaseUrl() + GET_ALL_ACTIVITIES_URL;
    }

    public static String getGetPersonalSettingsUrl() {
        return Constants.getBaseUrl() + GET_PERSONAL_SETTINGS_URL;
    }

    public static String getGetUserTrackerGoalsUrl() {
        return Constants.getBaseUrl() + GET_USER_TRACKER_GOALS_URL;
    }

    public static String getAddFoodLogUrl() {
        return Constants.getBaseUrl() + ADD_FOOD_LOG_URL;
    }

    public static String getGetWeightLogsUrl() {
        return Constants.getBaseUrl() + GET_WEIGHT_LOGS_URL;
    }

    /**
     * Returns the WithGoal variant, unlike getGetWeightLogsUrl, which returns the plain logs path.
     */
    public static String getGetWeightGraphLogsUrl() {
        return Constants.getBaseUrl() + GET_WEIGHT_WITH_GOAL_LOGS_URL;
    }

    public static String getGetTemperatureLogsUrl() {
        return Constants.getBaseUrl() + GET_TEMPERATURE_LOGS_URL;
    }

    public static String getGetTemperatureGraphLogsUrl() {
        return Constants.getBaseUrl() + GET_TEMPERATURE_WITH_GOAL_LOGS_URL;
    }

    public static String getAddMoodLogUrl() {
        return Constants.getBaseUrl() + ADD_MOOD_LOG_URL;
    }

    public static String getGetAllMoodsUrl() {
        return Constants.getBaseUrl() + GET_ALL_MOODS_URL;
    }

    public static String getGetMoodLogsUrl() {
        return Constants.getBaseUrl() + GET_MOOD_LOGS_URL;
    }

    public static String getAddSleepLogUrl() {
        return Constants.getBaseUrl() + ADD_SLEEP_LOG_URL;
    }

    public static String getGetSleepLogsUrl() {
        return Constants.getBaseUrl() + GET_SLEEP_LOGS_URL;
    }

    public static String getAddStepLogUrl() {
        return Constants.getBaseUrl() + ADD_STEP_LOG_URL;
    }

    public static String getGetStepLogsUrl() {
        return Constants.getBaseUrl() + GET_STEP_LOGS_URL;
    }

    public static String getSessionLengthUrl() {
        return Constants.getBaseUrl() + SESSION_LENGTH_URL;
    }


    /**
     * Shares NOTIFICATION_SETTINGS with getNotificationSettings, so reading and saving use the
     * same URL.
     */
    public static String saveNotificationSettingsUrl() {
        return Constants.getBaseUrl() + NOTIFICATION_SETTINGS;
    }

    public static String saveShowNextPhasePopupUrl() {
        return Constants.getBaseUrl() + SHOW_NEXT_PHASE_POPUP_URL;
    }

    public static String getRequestSmsLoginUrl() {
        return Constants.getBaseUrl() + REQUEST_SMS_LOGIN_URL;
    }

    public static String getRequestCaregiverSmsLoginUrl() {
        return Constants.getBaseUrl() + REQUEST_CAREGIVER_SMS_LOGIN_URL;
    }

    public static String getProgressUrl() {
        return Constants.getBaseUrl() + PROGRESS_URL;
    }

    private static final String PROGRESS_URL = "Progress/Graphs";

    public static String getSmsLoginUrl() {
        return Constants.getBaseUrl() + SMS_LOGIN_URL;
    }

    public static String getCaregiverSmsLoginUrl() {
        return Constants.getBaseUrl() + CAREGIVER_SMS_LOGIN_URL;
    }

    /**
     * Matches the last segment of the two WithGoal tracker paths, but none of the getters here use
     * it.
     */
    public static final String WITH_GOAL = "WithGoal";


    // Maps a tracker type id to its logs URL; unknown types give null.
    public static String getTrackerLogsUrl(final int trackerType) {
        // Delegates to the individual getters, so the base URL is read at call time; weight maps
        // to the plain weight logs path, not its WithGoal variant.
        switch (trackerType) {
            case 6: // steps
                return APIs.getGetStepLogsUrl();

            case 5: // sleep
                return APIs.getGetSleepLogsUrl();
            case 3: // weight
                return  APIs.getGetWeightLogsUrl();
            case 29: // temperature
                return APIs.getGetTemperatureLogsUrl();


            // Any type not listed, for example 4, returns null, so callers must check the result
            // before building a request.
            default:
                return null;
        }
    }

    public static String getTimeZoneUrl() {
        return Constants.getBaseUrl() + TIME_ZONE;
    }

    public static final String TIME_ZONE = "Patients/TimeZone";

    /**
     * Private, so this path is reachable only through the getter below.
     */
    private static final String TRACK_SESSION_URL = "Analytics/Session";
    public static String getTrackSessionUrl() {
        return Constants.getBaseUrl() + TRACK_SESSION_URL;
    }

    public static String getVerifyinfoUrl() {
        return Constants.getBaseUrl() + VERIFY_INFO_URL;
    }

    private static final String VERIFY_INFO_URL = "Account/VerifyInfoParams";
}
