/*
 * Turns relative endpoint paths of a remote web service into full URLs by prefixing each with the
 * string returned by Constants.getBaseUrl(). Every getter calls getBaseUrl() again on each call
 * and caches nothing, so the result follows whatever base it returns at that moment. The two
 * strings are joined directly, with no separator added between base and path. Several paths are
 * java.util.Formatter templates such as %1$s that the caller fills with String.format after
 * getting the URL. Others end in "?", "=" or "/", so the caller appends a query, a value or an id.
 */
package com.vl.coaching.provant;

import com.vl.coaching.projectconfigs.Constants;

/**
 * Final and holding only static constants and static getters, so the class is used purely through
 * its static members and is never subclassed.
 */
public final class APIs {
    /**
     * Each constant is a path relative to the base URL with no leading slash; the getters below
     * are the only place in this class where base and path are joined.
     */
    public static final String LOGIN_URL = "Account/Login";
    /**
     * CHECK_MEALPLAN_SETTINGS_URL, GET_SAVE_MEAL_PLAN_SETTINGS and GET_MEAL_PLAN_SETTINGS hold
     * identical text, so editing one does not change the other two; GET_AVAILABLE_MEALPLANS_URL is
     * the same path plus a trailing "?".
     */
    public static final String CHECK_MEALPLAN_SETTINGS_URL = "Settings/MealPlan";
    /**
     * Template with one positional argument: String.format(getDailyUsersMealplanUrl(), "42") gives
     * base + "mealplan/42". Formatting runs over the whole joined string, so a '%' in the base URL
     * would also be parsed as a format specifier.
     */
    public static final String DAILY_USERS_MEALPLAN_URL = "mealplan/%1$s";
    public static final String LOGOUT_URL = "Account/Logout";
    public static final String CHECK_PERSONAL_SETTINGS_URL="Settings/CheckPersonal";
    public static final String GET_PERSONAL_SETTINGS_URL="Settings/Personal";
    /**
     * Already carries a query parameter, so any further parameters a caller appends must start
     * with '&', not '?'.
     */
    public static final String GET_CALORIE_LOOKUP_URL="Info/Lookups?Type=CalorieLevel";
    public static final String GET_USERS_CALORIE_LEVEL_URL="Settings/Calories";
    /**
     * The trailing '?' lets callers append "key=value" pairs directly without adding their own
     * separator.
     */
    public static final String GET_AVAILABLE_MEALPLANS_URL="Settings/MealPlan?";
    public static final String GET_SAVE_MEAL_PLAN_SETTINGS="Settings/MealPlan";
    public static final String GET_MEAL_PLAN_SETTINGS="Settings/MealPlan";
    public static final String GET_MEALPLANS_PREFERENCES_URL="Settings/Preferences";
    /**
     * The Info/Lookup/<name> paths share the prefix held in GET_LOOKUP_INFO_URL; they are separate
     * literals, so changing that prefix means editing each of them.
     */
    public static final String GET_GENDER_LOOKUP_URL="Info/Lookup/Gender";
    public static final String GET_ACTIVITY_LEVEL_LOOKUP_URL="Info/Lookup/ActivityLevel";
    public static final String GET_CALORIE_LEVEL_LOOKUP_URL="Info/Lookup/CalorieLevel";
    /**
     * Uses a plain %s rather than a positional %1$s. String.format(getGetAppointments(), "7")
     * yields base + "Appointment/7".
     */
    public static final String GET_APPOINTMENTS="Appointment/%s";
    public static final String GET_MEAL_GOAL_LOOKUP_URL="Info/Lookup/Goal";
    /**
     * The getter for this constant spells the suffix as V2, while the constant keeps the lowercase
     * v2.
     */
    public static final String GET_MEAL_GOAL_LOOKUP_URL_v2="Info/SupportedGoal";
    public static final String GET_JOURNAL_LOOKUP_URL="Info/Lookups?Type=JournalCategory";
    public static final String MEALPLAN_GET_FAVORITE_FOOD_URL="food/favorites";
    public static final String MEALPLAN_GET_PRIVATE_FOOD_URL="food/privates";
    public static final String MEALPLAN_GET_FOOD_INFO_URL="food/%1$s";
    /**
     * Two positional arguments in this order: the first fills FoodLogID, the second fills FoodID.
     * For example, format(url, "15", "88") gives "...FoodLogID=15&FoodID=88".
     */
    public static final String MEALPLAN_GET_FOOD_LOG_INFO_URL=
            "food/GetFoodLog?FoodLogID=%1$s&FoodID=%2$s";
    public static final String MEALPLAN_ADD_TO_FAVORITES_URL="food/Favorites";
    /**
     * Five positional arguments: three path segments, then quantity and unit. format(url, "10",
     * "3", "5", "1.5", "cup") gives "Mealplan/10/3/5?Qty=1.5&unit=cup". String.format does no URL
     * encoding, so values containing spaces or '&' reach the query unescaped.
     */
    public static final String MEALPLAN_UPDATE_FOOD_ITEM_QUANT_URL=
            "Mealplan/%1$s/%2$s/%3$s?Qty=%4$s&unit=%5$s";
    public static final String MEALPLAN_CHANGE_REPORT_URL="Mealplan/ReportFoodForDate?";
    /**
     * Ends in '/', so callers append the trailing path segments themselves.
     */
    public static final String MEALPLAN_CHANGE_DELETE_REPORT_URL="mealplan/";
    /**
     * The search term is inserted verbatim by String.format, without percent-encoding.
     */
    public static final String MEALPLAN_SEARCH_FOOD_URL="food?SearchTerm=%1$s";
    public static final String MEAL_ADD_FOOD_TO_PLAN_URL="Mealplan/";
    public static final String SWAP_AVAILABLE_PLAN_URL="Meals/";
    public static final String RECENT_FOOD_ITEMS_URL="food/recent/";
    /**
     * FOOD_FOR_DATE and MEAL_ADD_FOOD_TO_PLAN_URL_TWO are the same path under two names with two
     * getters.
     */
    public static final String FOOD_FOR_DATE = "Mealplan/FoodForDate";
    public static final String ADD_PRIVATE_FOOD_URL="Food/Privates";
    public static final String GET_FOOD_UNITS_URL="Food/Privates/Units";
    public static final String MEAL_ADD_FOOD_TO_PLAN_URL_TWO="Mealplan/FoodForDate";
    /**
     * Ends with "SearchTerm=", so the caller appends the term itself, unlike
     * MEALPLAN_SEARCH_FOOD_URL, which takes it through a %1$s placeholder.
     */
    public static final String SEARCH_DTG_MEAL_URL="Food/DTG?SearchTerm=";
    public static final String GET_STEP_LOGS_URL = "Trackers/Steps";
    public static final String GET_WEIGHT_LOGS_URL = "Trackers/Weight";
    public static final String GET_WATER_LOGS_URL = "Trackers/Water";
    public static final String GET_RECENT_EXERCISE_LOGS_URL = "Trackers/Exercise";
    /**
     * Nested under the exercise tracker path rather than a weight path; the two are independent
     * literals.
     */
    public static final String GET_CURRENT_WEIGHT_URL = "Trackers/Exercise/CurrentWeight";
    public static final String GET_ALL_ACTIVITIES_URL = "Info/Exercises";
    public static final String GET_RECENT_MEASUREMENT_LOGS_URL = "Trackers/Measurement";
    public static final String GET_RECENT_GOAL_LOGS_URL = "Goals";
    public static final String GET_GOAL_STEPS_URL = "Goals/Steps";
    public static final String GET_RECENT_JOURNAL_LOGS_URL = "Journal";
    /**
     * The trailing slash expects an entry id to be appended; GET_RECENT_JOURNAL_LOGS_URL is the
     * same path without it.
     */
    public static final String DELETE_JOURNAL_LOGS_URL = "Journal/";
    public static final String GET_BMI_LOGS_URL = "Trackers/BMI";
    public static final String GET_GLUCOSE_LOGS_URL = "Trackers/Glucose";
    /**
     * Ends in '/', so the caller appends the remaining segment before the request.
     */
    public static final String GET_DAILY_TRACKERS_URL = "Dashboard/";
    public static final String GET_USER_TRACKER_GOALS_URL = "Settings/Goals";
    public static final String GET_USER_WEIGHT_GOAL_URL = "Settings/Weight";
    public static final String GET_USER_EXERCISE_GOAL_URL = "Settings/Exercise";
    public static final String GET_USER_STEPS_GOAL_URL = "Settings/Steps";
    public static final String GET_USER_WATER_GOAL_URL = "Settings/Water";
    public static final String GET_GOALS_DASHBOARD = "Goals/Dashboard";
    /**
     * Same as GET_RECENT_GOAL_LOGS_URL plus a trailing slash for an appended segment.
     */
    public static final String GET_NEW_GOAL_LOG_URL = "Goals/";
    public static final String GET_MESSAGES_URL = "Messages";
    public static final String ADD_FOOD_WITH_PHOTO_URL = "Mealplan/PhotoForDate?";
    /**
     * Two positional path arguments, filled in order: format(url, "5", "9") gives
     * "Mealplan/Photo/5/9".
     */
    public static final String EDIT_FOOD_WITH_PHOTO_URL = "Mealplan/Photo/%1$s/%2$s";
    /**
     * The query values are filled by position: the first argument becomes planItemID and the
     * second becomes reportDate. The date text is inserted exactly as given.
     */
    public static final String REPORT_TASK = "Patients/CoachingPlan/ReportItem?planItemID=%1$s&reportDate=%2$s";
    public static final String GET_MOOD_TRACKER_LOGS_URL = "Trackers/Mood";
    public static final String GET_LOOKUP_INFO_URL = "Info/Lookup";
    public static final String GET_ALCOHOL_TRACKER_LOGS_URL = "Trackers/Alcohol";
    public static final String GET_SLEEP_TRACKER_LOGS_URL = "Trackers/Sleep";
    public static final String GET_BIOMETRIC_TRACKER_LOGS_URL = "Trackers/Biometrics";
    public static final String ADD_PRIVATE_RECIPE_URL = "Recipe";
    public static final String RECIPE_CATEGORIES_URL = "Recipe/Categories";
    public static final String GET_LOGSOURCE_LOOKUP_URL = "Info/Lookup/LogSource";
    /**
     * DF_GET_CATEGORIES_URL and DF_POST_NEW_THREAD_URL differ only in the case of the first
     * letter; Java treats them as different strings.
     */
    public static final String DF_GET_CATEGORIES_URL = "boards";
    public static final String DF_POST_NEW_THREAD_URL = "Boards";
    public static final String MP_SETTINGS_URL = "Settings/DemoPlan";
    /**
     * Ends with "Name=", so the chosen name is appended raw by the caller.
     */
    public static final String DF_SAVE_USERNAME_URL = "Settings/UserName?Name=";
    public static final String FITBIT_CONNECT_URL = "Fitbit/ConnectURL";
    public static final String FITBIT_VERIFY_URL = "Fitbit/Verify";
    public static final String FITBIT_STATUS_URL = "Fitbit/Status";
    public static final String FITBIT_RECONNECT_URL = "Fitbit/Connect";
    public static final String GET_CHOLESTROL_LOGS_URL = "Trackers/Cholesterol";
    /**
     * The trailing slash means the path is expected to be extended by the caller before use.
     */
    public static final String GET_NOTIFICATIONS_SETTINGS_URL = "Settings/Notifications/";

    /**
     * The private constructor blocks instantiation.
     */
    private APIs() {}

    /***
     * a common method to get the login url
     * @return returns the login url
     */
    public static String getLoginUrl(){
        // The base is fetched on every call rather than stored, so a different base takes effect
        // on the next call without re-initialising this class.
        return Constants.getBaseUrl() + LOGIN_URL;
    }

    public static String getCheckMealplanSettingsUrl(){
        return Constants.getBaseUrl() + CHECK_MEALPLAN_SETTINGS_URL;
    }

    public static String getDailyUsersMealplanUrl(){
        // Returns the unformatted template; the "%1$s" stays in the string until the caller runs
        // String.format on it.
        return Constants.getBaseUrl() + DAILY_USERS_MEALPLAN_URL;
    }

    public static String getLogoutUrl(){
        return Constants.getBaseUrl() + LOGOUT_URL;
    }

    public static String getCheckPersonalSettingsUrl(){
        return Constants.getBaseUrl() + CHECK_PERSONAL_SETTINGS_URL;
    }

    public static String getGetPersonalSettingsUrl(){
        return Constants.getBaseUrl() + GET_PERSONAL_SETTINGS_URL;
    }

    public static String getGetCalorieLookupUrl(){
        return Constants.getBaseUrl() + GET_CALORIE_LOOKUP_URL;
    }

    public static String getGetUsersCalorieLevelUrl(){
        return Constants.getBaseUrl() + GET_USERS_CALORIE_LEVEL_URL;
    }

    public static String getGetAvailableMealplansUrl(){
        // The result ends in '?', ready for appended query parameters.
        return Constants.getBaseUrl() + GET_AVAILABLE_MEALPLANS_URL;
    }

    public static String getGetSaveMealPlanSettings(){
        return Constants.getBaseUrl() + GET_SAVE_MEAL_PLAN_SETTINGS;
    }

    public static String getGetMealPlanSettings(){
        return Constants.getBaseUrl() + GET_MEAL_PLAN_SETTINGS;
    }

    public static String getGetMealplansPreferencesUrl(){
        return Constants.getBaseUrl() + GET_MEALPLANS_PREFERENCES_URL;
    }

    public static String getGetGenderLookupUrl(){
        return Constants.getBaseUrl() + GET_GENDER_LOOKUP_URL;
    }

    public static String getGetActivityLevelLookupUrl(){
        return Constants.getBaseUrl() + GET_ACTIVITY_LEVEL_LOOKUP_URL;
    }

    public static String getGetCalorieLevelLookupUrl(){
        return Constants.getBaseUrl() + GET_CALORIE_LEVEL_LOOKUP_URL;
    }

    public static String getGetAppointments(){
        // Returns a template containing %s; an unformatted result sends the literal "%s" in the
        // path.
        return Constants.getBaseUrl() + GET_APPOINTMENTS;
    }

    public static String getGetMealGoalLookupUrl(){
        return Constants.getBaseUrl() + GET_MEAL_GOAL_LOOKUP_URL;
    }

    public static String getGetMealGoalLookupUrlV2(){
        return Constants.getBaseUrl() + GET_MEAL_GOAL_LOOKUP_URL_v2;
    }

    public static String getGetJournalLookupUrl(){
        return Constants.getBaseUrl() + GET_JOURNAL_LOOKUP_URL;
    }

    public static String getMealplanGetFavoriteFoodUrl(){
        return Constants.getBaseUrl() + MEALPLAN_GET_FAVORITE_FOOD_URL;
    }

    public static String getMealplanGetPrivateFoodUrl(){
        return Constants.getBaseUrl() + MEALPLAN_GET_PRIVATE_FOOD_URL;
    }

    public static String getMealplanGetFoodInfoUrl(){
        // Template with one positional placeholder for the food id segment.
        return Constants.getBaseUrl() + MEALPLAN_GET_FOOD_INFO_URL;
    }

    public static String getMealplanGetFoodLogInfoUrl(){
        // Template expecting two arguments, food log id then food id.
        return Constants.getBaseUrl() + MEALPLAN_GET_FOOD_LOG_INFO_URL;
    }

    public static String getMealplanAddToFavoritesUrl(){
        return Constants.getBaseUrl() + MEALPLAN_ADD_TO_FAVORITES_URL;
    }

    public static String getMealplanUpdateFoodItemQuantUrl(){
        // Template expecting five arguments; passing fewer makes String.format throw
        // MissingFormatArgumentException.
        return Constants.getBaseUrl() + MEALPLAN_UPDATE_FOOD_ITEM_QUANT_URL;
    }

    public static String getMealplanChangeReportUrl(){
        return Constants.getBaseUrl() + MEALPLAN_CHANGE_REPORT_URL;
    }

    public static String getMealplanChangeDeleteReportUrl(){
        // Trailing '/' expects the caller to append the remaining path.
        return Constants.getBaseUrl() + MEALPLAN_CHANGE_DELETE_REPORT_URL;
    }

    public static String getMealplanSearchFoodUrl(){
        // Template whose placeholder receives the raw search term.
        return Constants.getBaseUrl() + MEALPLAN_SEARCH_FOOD_URL;
    }

    public static String getMealAddFoodToPlanUrl(){
        return Constants.getBaseUrl() + MEAL_ADD_FOOD_TO_PLAN_URL;
    }

    public static String getSwapAvailablePlanUrl(){
        return Constants.getBaseUrl() + SWAP_AVAILABLE_PLAN_URL;
    }

    public static String getRecentFoodItemsUrl(){ return Constants.getBaseUrl() + RECENT_FOOD_ITEMS_URL; }

    public static String getAddPrivateFoodUrl(){ return Constants.getBaseUrl() + ADD_PRIVATE_FOOD_URL; }

    public static String getGetFoodUnitsUrl(){ return Constants.getBaseUrl() + GET_FOOD_UNITS_URL; }

    public static String getMealAddFoodToPlanUrlTwo(){ return Constants.getBaseUrl() + MEAL_ADD_FOOD_TO_PLAN_URL_TWO; }

    /**
     * The result ends with "SearchTerm=", so the term is concatenated, not formatted.
     */
    public static String getSearchDtgMealUrl(){ return Constants.getBaseUrl() + SEARCH_DTG_MEAL_URL; }

    public static String getFoodForDate(){ return Constants.getBaseUrl() + FOOD_FOR_DATE; }

    public static String getGetStepLogsUrl(){ return Constants.getBaseUrl() + GET_STEP_LOGS_URL; }

    public static String getGetWeightLogsUrl(){ return Constants.getBaseUrl() + GET_WEIGHT_LOGS_URL; }

    public static String getGetWaterLogsUrl(){ return Constants.getBaseUrl() + GET_WATER_LOGS_URL; }

    public static String getGetRecentExerciseLogsUrl(){ return Constants.getBaseUrl() + GET_RECENT_EXERCISE_LOGS_URL; }

    public static String getGetCurrentWeightUrl(){ return Constants.getBaseUrl() + GET_CURRENT_WEIGHT_URL; }

    public static String getGetAllActivitiesUrl(){ return Constants.getBaseUrl() + GET_ALL_ACTIVITIES_URL; }

    public static String getGetRecentMeasurementLogsUrl(){ return Constants.getBaseUrl() + GET_RECENT_MEASUREMENT_LOGS_URL; }

    public static String getGetRecentGoalLogsUrl(){ return Constants.getBaseUrl() + GET_RECENT_GOAL_LOGS_URL; }

    public static String getGetGoalStepsUrl(){ return Constants.getBaseUrl() + GET_GOAL_STEPS_URL; }

    public static String getGetRecentJournalLogsUrl(){ return Constants.getBaseUrl() + GET_RECENT_JOURNAL_LOGS_URL; }

    /**
     * The result ends in '/', awaiting the journal entry id.
     */
    public static String getDeleteJournalLogsUrl(){ return Constants.getBaseUrl() + DELETE_JOURNAL_LOGS_URL; }

    public static String getGetBmiLogsUrl(){ return Constants.getBaseUrl() + GET_BMI_LOGS_URL; }

    public static String getGetGlucoseLogsUrl(){ return Constants.getBaseUrl() + GET_GLUCOSE_LOGS_URL; }

    /**
     * The result ends in '/', so the caller completes the path.
     */
    public static String getGetDailyTrackersUrl(){ return Constants.getBaseUrl() + GET_DAILY_TRACKERS_URL; }

    public static String getGetUserTrackerGoalsUrl(){ return Constants.getBaseUrl() + GET_USER_TRACKER_GOALS_URL; }

    public static String getGetUserWeightGoalUrl(){ return Constants.getBaseUrl() + GET_USER_WEIGHT_GOAL_URL; }

    public static String getGetUserExerciseGoalUrl(){ return Constants.getBaseUrl() + GET_USER_EXERCISE_GOAL_URL; }

    public static String getGetUserStepsGoalUrl(){ return Constants.getBaseUrl() + GET_USER_STEPS_GOAL_URL; }

    public static String getGetUserWaterGoalUrl(){ return Constants.getBaseUrl() + GET_USER_WATER_GOAL_URL; }

    public static String getGetGoalsDashboard(){ return Constants.getBaseUrl() + GET_GOALS_DASHBOARD; }

    /**
     * The result ends in '/', awaiting an appended segment.
     */
    public static String getGetNewGoalLogUrl(){ return Constants.getBaseUrl() + GET_NEW_GOAL_LOG_URL; }

    public static String getGetMessagesUrl(){ return Constants.getBaseUrl() + GET_MESSAGES_URL; }

    /**
     * The result ends in '?', ready for the caller's query parameters.
     */
    public static String getAddFoodWithPhotoUrl(){ return Constants.getBaseUrl() + ADD_FOOD_WITH_PHOTO_URL; }

    /**
     * Template expecting two positional path arguments.
     */
    public static String getEditFoodWithPhotoUrl(){ return Constants.getBaseUrl() + EDIT_FOOD_WITH_PHOTO_URL;}

    /**
     * Template expecting plan item id then report date.
     */
    public static String getReportTask(){ return Constants.getBaseUrl() + REPORT_TASK; }

    public static String getGetMoodTrackerLogsUrl(){ return Constants.getBaseUrl() + GET_MOOD_TRACKER_LOGS_URL; }

    public static String getGetLookupInfoUrl(){ return Constants.getBaseUrl() + GET_LOOKUP_INFO_URL; }

    public static String getGetAlcoholTrackerLogsUrl(){ return Constants.getBaseUrl() + GET_ALCOHOL_TRACKER_LOGS_URL; }

    public static String getGetSleepTrackerLogsUrl(){ return Constants.getBaseUrl() + GET_SLEEP_TRACKER_LOGS_URL; }

    public static String getGetBiometricTrackerLogsUrl(){ return Constants.getBaseUrl() + GET_BIOMETRIC_TRACKER_LOGS_URL; }

    public static String getAddPrivateRecipeUrl(){ return Constants.getBaseUrl() + ADD_PRIVATE_RECIPE_URL; }

    public static String getRecipeCategoriesUrl(){ return Constants.getBaseUrl() + RECIPE_CATEGORIES_URL; }

    public static String getGetLogsourceLookupUrl(){ return Constants.getBaseUrl() + GET_LOGSOURCE_LOOKUP_URL; }

    public static String getDfGetCategoriesUrl(){ return Constants.getBaseUrl() + DF_GET_CATEGORIES_URL; }

    public static String getDfPostNewThreadUrl(){ return Constants.getBaseUrl() + DF_POST_NEW_THREAD_URL; }

    public static String getMpSettingsUrl(){ return Constants.getBaseUrl() + MP_SETTINGS_URL; }

    /**
     * The result ends with "Name=", so the caller appends the name.
     */
    public static String getDfSaveUsernameUrl(){ return Constants.getBaseUrl() + DF_SAVE_USERNAME_URL; }

    public static String getFitbitConnectUrl(){ return Constants.getBaseUrl() + FITBIT_CONNECT_URL; }

    public static String getFitbitVerifyUrl(){ return Constants.getBaseUrl() + FITBIT_VERIFY_URL; }

    public static String getFitbitStatusUrl(){ return Constants.getBaseUrl() + FITBIT_STATUS_URL; }

    public static String getFitbitReconnectUrl(){ return Constants.getBaseUrl() + FITBIT_RECONNECT_URL; }

    public static String getGetCholestrolLogsUrl(){ return Constants.getBaseUrl() + GET_CHOLESTROL_LOGS_URL; }

    /**
     * The result keeps the trailing slash of its constant.
     */
    public static String getGetNotificationsSettingsUrl() {return Constants.getBaseUrl() + GET_NOTIFICATIONS_SETTINGS_URL;}

}
