/*
 * Maps integer task type codes to drawable, string and color resource ids and to display labels,
 * and pulls a phone number out of a call task's subtitle. The Type constants are the shared
 * vocabulary: each lookup switches on them and falls back to a default for any code it does not
 * list, so unlisted types still get an icon, unit, color or label. extractPhoneNumberIfNeeded
 * changes the given Task in place and acts only on CALL_PHONE_NUMBER tasks.
 */
package com.vl.coaching.util;

import android.text.TextUtils;

import com.vl.coaching.R;
import com.vl.coaching.models.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holder of static helpers only; the private constructor keeps it from being instantiated.
 */
public final class Tasks {

    /**
     * Delimiters of the inline phone marker in a subtitle, as in "Call <phone:5550100> now".
     */
    private static final String PHONE_NUMBER_START = "<phone:";
    private static final String PHONE_NUMBER_END = ">";

    private Tasks() {
        // no-op
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time, while the ints stay plain
     * compile-time constants usable as case labels. The codes are not in numeric order and 23 is
     * not defined; each value must stay distinct, since a switch listing two equal codes would not
     * compile.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TRACK_FOOD = 1;
        int TRACK_EXERCISE = 2;
        int TRACK_WEIGHT = 3;
        int TRACK_MEASUREMENT = 4;
        int TRACK_SLEEP = 5;
        int TRACK_STEPS = 6;
        int TRACK_MOOD = 7;
        int READ_ARTICLE = 8;
        int WATCH_VIDEO = 9;
        int VISIT_LINK = 10;
        int VIEW_ATTACHMENT = 11;
        int QUIZ = 12;
        int CALL_PHONE_NUMBER = 13;
        int TAKE_PHOTO = 14;
        int GENERAL = 15;
        int TRACK_MEDICATION = 16;
        int TRACK_BG = 17;
        int VIEW_PDF = 18;
        int VIEW_PHOTO= 19;
        int TRACK_APPOINTMENT = 20;
        int SURVEY = 21;
        int TRACK_BP = 22;
        int ADD_APPOINTMENT = 28;
        int ANSWER_QUESTION_TASK = 24;
        int TRACK_SPO_2 = 26;
        int HEART_RATE = 27;
        int SYMPTOM = 25;
        int TRACK_HR_MANUAL = 31;
        int TRACK_BODY_TEMP = 29;
        int TRACK_BLOOD_OXYGENATION = 30;
    }

    /**
     * For "Call <phone:5550100> now", markerStart is 5, the number starts at 5 + 7 = 12, markerEnd
     * is 19, so phoneNumber becomes "5550100" and the subtitle becomes "Call now". Other task
     * types are left untouched.
     */
    public static void extractPhoneNumberIfNeeded(Task task) {
        if (task.PlanPhaseTaskLUT == Type.CALL_PHONE_NUMBER) {
            String subtitle = task.SubTitle;
            // A null or empty subtitle gives -1 here, so indexOf is never called on null.
            int markerStart = TextUtils.isEmpty(subtitle) ? -1 : subtitle.indexOf(PHONE_NUMBER_START);
            // The end index is the first ">" after the start of the marker, which is the one
            // closing the marker.
            int markerEnd = markerStart < 0 ? -1 : subtitle.indexOf(PHONE_NUMBER_END, markerStart);
            // markerEnd can only be non-negative when markerStart was, so a complete marker was
            // found.
            if (markerEnd >= 0) {
                String phoneText = subtitle.substring(markerStart + PHONE_NUMBER_START.length(), markerEnd);
                task.phoneNumber = phoneText;
                // Each replace removes every occurrence of its text anywhere in the subtitle, not
                // only inside the marker; the final replaceAll collapses the double space left
                // behind into one, but leading or trailing spaces are not trimmed.
                task.SubTitle = subtitle.replace(PHONE_NUMBER_START, "")
                        .replace(phoneText, "")
                        .replace(PHONE_NUMBER_END, "")
                        .replaceAll("\\s+", " ");
            } else {
                // With no complete marker the whole subtitle, which may be null or empty, is used
                // as the number and the subtitle is kept as it is.
                task.phoneNumber = task.SubTitle;
            }
        }
    }

    /**
     * Gives the education-style icon: article, attachment and PDF share the article icon, quiz,
     * question and survey share the quiz icon, and any other code, tracker types included, gets
     * the interaction icon.
     */
    public static int getMediaIcon(int mediaType) {
        switch (mediaType) {
            case Type.READ_ARTICLE:
            case Type.VIEW_ATTACHMENT: return R.drawable.ic_education_article;
            case Type.WATCH_VIDEO: return R.drawable.ic_education_video;
            case Type.VISIT_LINK: return R.drawable.ic_education_link;
            case Type.VIEW_PHOTO: return R.drawable.ic_education_photo;
            case Type.VIEW_PDF: return R.drawable.ic_education_article;
            case Type.QUIZ:
            case Type.ANSWER_QUESTION_TASK: return R.drawable.ic_education_quiz;
            case Type.SURVEY: return R.drawable.ic_education_quiz;
            default: return R.drawable.ic_education_interaction;
        }
    }

    /**
     * HEART_RATE and TRACK_HR_MANUAL share one icon; codes with no case here, such as
     * TRACK_APPOINTMENT or TRACK_SPO_2, get the default interactive media icon.
     */
    public static int getTaskIcon(int taskType) {
        switch (taskType) {
            case Type.TRACK_BG: return R.drawable.ic_task_track_blood_g;
            case Type.TRACK_BLOOD_OXYGENATION: return R.drawable.ic_task_track_blood_oxygenation;
            case Type.TRACK_MEASUREMENT: return R.drawable.ic_task_track_measurments;
            case Type.TRACK_MEDICATION: return R.drawable.ic_task_track_meds;
            case Type.TRACK_SLEEP: return R.drawable.ic_task_track_sleep;
            case Type.TRACK_MOOD: return R.drawable.ic_task_track_mood;
            case Type.TRACK_BP: return R.drawable.ic_task_track_blood_bp;
            case Type.HEART_RATE: return R.drawable.ic_task_heart_rate;
            case Type.TRACK_HR_MANUAL: return R.drawable.ic_task_heart_rate;
            case Type.TRACK_EXERCISE: return R.drawable.ic_task_track_exercise;
            case Type.TRACK_FOOD: return R.drawable.ic_apple;
            case Type.TRACK_STEPS: return R.drawable.ic_task_track_steps;
            case Type.TRACK_WEIGHT: return R.drawable.ic_task_track_weight;
            case Type.TRACK_BODY_TEMP: return R.drawable.ic_task_track_temperature;
            case Type.READ_ARTICLE: return R.drawable.ic_task_articles;
            case Type.SURVEY: return R.drawable.ic_task_survey;
            case Type.QUIZ: return R.drawable.ic_task_quiz;
            case Type.VISIT_LINK: return R.drawable.ic_tsk_link;
            case Type.WATCH_VIDEO: return R.drawable.ic_task_video;
            case Type.VIEW_ATTACHMENT: return R.drawable.ic_task_attachment;
            case Type.VIEW_PDF: return R.drawable.ic_task_pdf;
            case Type.VIEW_PHOTO: return R.drawable.ic_task_photo;
            case Type.TAKE_PHOTO: return R.drawable.ic_task_add_photo;
            case Type.ADD_APPOINTMENT: return R.drawable.ic_task_appointment;
            case Type.ANSWER_QUESTION_TASK: return R.drawable.ic_task_question;
            case Type.CALL_PHONE_NUMBER: return R.drawable.ic_task_phone;
            case Type.SYMPTOM: return  R.drawable.ic_task_symptom;
            case Type.GENERAL: return R.drawable.ic_task_to_do;
            default: return R.drawable.interactive_mdeia;
        }
    }

    /**
     * Returns a string resource id, not text, so callers resolve it through resources; only
     * medication, sleep, steps and food have their own unit, and every other type gets the generic
     * tracked string.
     */
    public static int getTaskUnit(int taskType) {
        switch (taskType) {
            case Type.TRACK_MEDICATION: return R.string.tasks_list_meds_progress;
            case Type.TRACK_SLEEP: return R.string.tasks_list_sleep_progress;
            case Type.TRACK_STEPS: return R.string.tasks_list_steps_progress;
            case Type.TRACK_FOOD: return R.string.tasks_list_meals_progress;
            default: return R.string.tasks_list_tracked_progress;
        }
    }

    /**
     * Mood codes are not Type values: 102 to 105 and 6 to 9 each have an icon, and any other
     * value, 0 included, shows the happy icon.
     */
    public static int getMoodIcon(int mood) {
        switch (mood) {
            case 102: return R.drawable.ic_home_screen_mood_sad;
            case 103: return R.drawable.ic_home_screen_mood_okay;
            case 104: return R.drawable.ic_home_screen_mood_relaxed;
            case 105: return R.drawable.ic_home_screen_mood_angry;

            case 6: return R.drawable.ic_home_screen_mood_stressed;
            case 7: return R.drawable.ic_home_screen_mood_depressed;
            case 8: return R.drawable.ic_home_screen_mood_tired;
            case 9: return R.drawable.ic_home_screen_mood_worried;
            default: return R.drawable.ic_home_screen_mood_happy;
        }
    }

    /**
     * Returns a color resource id; TRACK_BP, HEART_RATE and TRACK_HR_MANUAL reuse the blood
     * glucose color of TRACK_BG, and unlisted types get the content color.
     */
    public static int getTaskColor(int taskType){
        switch (taskType) {
            case Type.TRACK_MEDICATION: return R.color.medication_tracker_primary;
            case Type.TRACK_SLEEP: return R.color.platform_sleep_tracker_color;
            case Type.TRACK_STEPS: return R.color.platform_step_tracker_color;
            case Type.TRACK_FOOD: return R.color.platform_food_tracker_color;
            case Type.TRACK_EXERCISE: return R.color.platform_exercise_tracker_color;
            case Type.TRACK_WEIGHT: return R.color.platform_weight_tracker_color;
            case Type.TRACK_MEASUREMENT: return R.color.platform_measurement_tracker_color;
            case Type.TRACK_MOOD: return R.color.platform_mood_tracker_color;
            case Type.TRACK_BG: return R.color.platform_blood_glucose_tracker_color;
            case Type.TRACK_BODY_TEMP: return R.color.platform_body_temperature_tracker_color;
            case Type.TRACK_BLOOD_OXYGENATION: return R.color.platform_blood_oxygenation_tracker_color;
            case Type.TRACK_BP: return R.color.platform_blood_glucose_tracker_color;
            case Type.HEART_RATE: return R.color.platform_blood_glucose_tracker_color;
            case Type.SYMPTOM: return R.color.platform_symptom_tracker_color;
            case Type.TRACK_HR_MANUAL: return R.color.platform_blood_glucose_tracker_color;
            default: return R.color.platform_content_tracker_color;
        }
    }

    /**
     * Returns literal English text rather than a resource id, so these labels are not localized;
     * any type not listed, tracker types included, gets the interactive media label, which ends
     * with a space.
     */
    public static String getTaskDescription(int taskType){
        switch (taskType) {
            case Type.READ_ARTICLE: return "View Article";
            case Type.QUIZ: return "View Quiz";
            case Type.SURVEY: return "View Survey";
            case Type.ANSWER_QUESTION_TASK: return "View Question";
            case Type.WATCH_VIDEO: return "View Video";
            case Type.VIEW_PDF: return "View PDF";
            case Type.VIEW_PHOTO: return "View Photo";
            case Type.SYMPTOM: return "View Symptom";
            default: return "View Interactive media ";
        }
    }
}
