package com.vl.coaching.projectconfigs;

import com.vl.coaching.BuildConfig;

/**
 * App-wide constants: the backend base URL, intent and bundle keys, date patterns and session
 * settings. The non-final fields are changed at run time (session timeout from the server, chart
 * margin from the screen width, the open phase task).
 */
public final class Constants {

    private Constants() {
    }

    /**
     * The backend API base URL, ending in "/"; see Config.getBaseUrl.
     */
    public static String getBaseUrl() {
        return Config.getBaseUrl();
    }

    public static final String PACKAGE_NAME = BuildConfig.APPLICATION_ID;

    // ---- intent / bundle keys
    public static final String LOGOUT_KEY = "logout key";
    public static final String WEBVIEW_URL_KEY = "webview url key";
    public static final String HOME_BEAN = "home bean";
    public static final String EDIT_CAMPIGN_ID_KEY = "edit campaign id key";
    public static final String IS_EDIT_MEDICATION_KEY = "is edit medication key";
    public static final String IS_APPROVE_MEDICATION_KEY = "is approve medication key";
    public static final String CABINET_IS_EDIT_MEDICATION_KEY = "cabinet is edit medication key";
    public static final String FIREBASE_DYNAMIC_LINK_DATA = "firebase dynamic link data";

    // ---- date patterns
    /** Dates sent to the server, e.g. the birthday at registration: 2024-03-31. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /** Date-times of the server's appointments and activities: 2024-03-31T14:30:00. */
    public static final String ACTIVITY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** The day a tracker or the home page shows: 2024-03-31. */
    public static final String TRACKER_DATE_FORMAT = "yyyy-MM-dd";
    /** A tracker reading with its time: 2024-03-31T14:30:00. */
    public static final String FULL_TRACKER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** A tracker day joined with an appointment time: 2024-03-31 14:30:00. */
    public static final String INTAKE_TRACKER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The day title of the medication and appointment trackers: Sunday, Mar 31. */
    public static final String MEDICATION_TRACKER_DATE = "EEEE, MMM d";
    /** A date picked in a date picker: 31-Mar-2024. */
    public static final String SELECTED_DATE_PICKER_FORMAT = "d-MMM-yyyy";
    /** A reporting time sent to the server: 2024-03-31T14:30:00. */
    public static final String T_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** A time shown to the user: 02:30 PM. */
    public static final String TIME_FORMAT = "hh:mm a";
    /** A time as the server sends it: 14:30:00. */
    public static final String TIME_24_FORMAT = "HH:mm:ss";

    // ---- session
    /** Minutes of inactivity before logout when the server sent no timeout. */
    public static final int TIMEOUT_MINUTE_DEFAULT = 30;
    /** Minutes of inactivity before logout; the server's session timeout replaces it at login. */
    public static int LOGOUT_IDLE_TIME = TIMEOUT_MINUTE_DEFAULT;

    /** Registration asks only for names, user name and password. */
    public static final boolean LIMITED_REGISTRATION = false;

    /** Left margin of the exercise graph, 5% of the screen width once the tracker is shown. */
    public static float MARGIN = 0f;

    /** The phase task opened from the home page; -1 when none. */
    public static int PHASE_TASK_ID = -1;
}
