/*
 * Constant groups that name menu entries twice: as string keys in Item and as numeric ids in Id.
 * Both nested annotations have SOURCE retention, so they are dropped from compiled classes and
 * serve only as namespaces and compile-time markers. At runtime any String or int is accepted.
 */
package com.vl.coaching.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MenuEnum {
    /**
     * Item holds 24 keys; Id has the same entries plus AppVersion, which has no string key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Item {
        String Divider = "DIVIDER";
        String PersonalProfile = "PERSONAL_PROFILE";
        String ActivityLog = "ACTIVITY_LOG";
        String Appointments = "APPOINTMENTS";
        String BgLog = "BG_LOG";
        String BrandPage = "BRAND_PAGE";
        String ExternalPortal = "EXTERNAL_PORTAL";
        String HealthDataSync = "HEALTH_DATA_SYNC";
        String Logout = "LOGOUT";
        String NotificationSettings = "NOTIFICATION_SETTING";
        String PersonalSettings = "PERSONAL_SETTINGS";
        String AppTour = "APP_TOUR";
        String FitBit = "FITBIT_SYNC";
        String GoogleFit = "GOOGLE_FIT";
        String About = "ABOUT";
        String Support = "SUPPORT";
        String CallSupport = "CALL_SUPPORT";
        String EmailSupport = "EMAIL_SUPPORT";
        String TermsOfConditions = "TERMS_OF_CONDITIONS";
        String PrivacyPolicy = "PRIVACY_POLICY";
        String ChangeProvider = "CHANGE PROVIDER";
        String InviteCaregiver = "INVITE_CAREGIVER";
        String MedicationTracker = "MEDICATION_TRACKER";
        String Help = "HELP";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Id {
        /**
         * The 25 ids are all distinct and cover 0 to 24 without gaps, though they are declared out
         * of order; a new entry using 25 keeps them unique.
         */
        int Divider = 5;
        int AppVersion = 0;
        int ActivityLog = 2;
        int Appointments = 1;
        int BgLog = 3;
        int BrandPage = 10;
        int ExternalPortal = 22;
        int HealthDataSync = 8;
        int Logout = 9;
        int NotificationSettings = 7;
        int PersonalSettings = 6;
        int FitBit = 13;
        int GoogleFit = 15;
        int AppTour = 14;
        int About = 16;
        int Support = 12;
        int CallSupport = 18;
        int TermsOfConditions = 17;
        int ChangeProvider = 19;
        int PrivacyPolicy = 20;
        int EmailSupport = 21;
        int InviteCaregiver = 23;
        int PersonalProfile = 24;
        int MedicationTracker = 4;
        int Help = 11;
    }
}
