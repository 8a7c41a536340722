/*
 * Turns activity-log entry type strings and filter codes into drawable icons, and maps entry types
 * to filter codes. Entry types are matched by exact, case-sensitive equality against the Type
 * constants. getIconResId delegates mood entries to getIconMoodResId, which picks a face from a
 * numeric subtype. getlogType gives the Filter code for an entry type, and getIconFilterResId
 * gives the icon for a Filter code. Unknown input in every icon lookup falls back to the documents
 * icon, except that getIconFilterResId returns null for ALL.
 */
package com.ellator.activitylog.v2.util

import androidx.annotation.IntDef
import androidx.annotation.StringDef
import com.ellator.activitylog.R

object ActivityLogUtil {
    /**
     * The string codes that identify the kind of a log entry. Callers can still pass any string
     * because this is only a lint hint.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        Type.EXERCISE,
        Type.FOOD,
        Type.STEPS,
        Type.SLEEP,
        Type.READ_PDF,
        Type.MOOD,
        Type.LINK,
        Type.MEDICATION,
        Type.BG_LOG,
        Type.BP_LOG,
        Type.HEART_RATE,
        Type.RISE,
        Type.QUESTION,
        Type.SYMPTOM,
        Type.BLOOD_OXYGEN,
        Type.TEMPERATURE,
        Type.MANUAL_HEART_RATE,
        Type.QUIZ,
        Type.ARTICLE,
        Type.SURVEY,
        Type.VIEW_PHOTO,
        Type.GENERAL,
        Type.TAKE_PHOTO,
        Type.VIDEO,
        Type.MEASUREMENTS,
        Type.APPOINMENT,
        Type.MEDIA_LIBRARY,
        Type.ATTACHMENT,
        Type.CALL_NUMBER,
        Type.WEIGHT
    )

    annotation class Type {
        /**
         * Both lookups compare against this literal text. Changing any value changes which icon
         * and filter category a matching entry gets.
         */
        companion object {
            const val EXERCISE = "FP_FitnessLogDetails"
            const val FOOD = "FoodLog"
            const val STEPS = "LogStep"
            const val SLEEP = "LogSleep"
            const val SYMPTOM = "Symptom"
            const val MEDICATION = "LogMedication"
            const val LINK = "External"
            const val BG_LOG = "LogBG"
            const val BP_LOG = "LogBP"
            const val BLOOD_OXYGEN = "LogBO"
            const val MANUAL_HEART_RATE = "LogManualHR"
            const val HEART_RATE = "LogHR"
            const val RISE = "Rise"
            const val QUESTION = "Question"
            const val QUIZ = "Quiz"
            const val SURVEY = "Survey"
            const val ARTICLE = "Article"
            const val VIEW_PHOTO = "ViewPhoto"
            const val GENERAL = "General"
            const val TAKE_PHOTO = "TakePhoto"
            const val READ_PDF = "ReadPDF"
            const val TEMPERATURE = "LogBT"
            const val MEASUREMENTS = "LogMeasurement"
            const val MOOD = "LogMood"
            const val APPOINMENT = "Appointment"
            const val MEDIA_LIBRARY = "MediaLiblaryContentRead"
            const val ATTACHMENT = "Attachments"
            const val CALL_NUMBER = "CallPhoneNumber"
            const val VIDEO = "Video"
            const val WEIGHT = "LogWeight"
        }
    }

    /**
     * @param type     weight, steps, exercises
     * @param subtype  mood type
     * @return ressId
     * */
    fun getIconResId(@Type type: String?, subtype: String?): Int {
        // A missing type falls back to the generic documents icon, the same as an unrecognized
        // type at the end.
        if (type == null) {
            return R.drawable.ic_log_documents
        }
        when (type) {
            Type.WEIGHT -> return R.drawable.ic_log_weight
            Type.STEPS -> return R.drawable.ic_log_steps
            Type.EXERCISE -> return R.drawable.ic_log_exercise
            // Mood is the only type whose icon depends on subtype.
            Type.MOOD -> return getIconMoodResId(subtype)
            Type.TEMPERATURE -> return R.drawable.ic_log_temperature
            Type.MEASUREMENTS -> return R.drawable.ic_log_measurements
            Type.SLEEP -> return R.drawable.ic_log_sleep
            Type.FOOD -> return R.drawable.ic_log_food
            Type.VIDEO -> return R.drawable.ic_log_video
            Type.LINK -> return R.drawable.ic_log_link
            Type.ATTACHMENT -> return R.drawable.ic_log_attachment
            Type.QUIZ -> return R.drawable.ic_log_question
            Type.CALL_NUMBER -> return R.drawable.ic_log_call
            Type.VIEW_PHOTO -> return R.drawable.ic_log_photo
            // Several types share a drawable: both photo types, both heart-rate types, and Quiz
            // with Question. The icon alone cannot tell these apart.
            Type.TAKE_PHOTO -> return R.drawable.ic_log_photo
            Type.APPOINMENT -> return R.drawable.ic_log_appointment
            Type.SURVEY -> return R.drawable.ic_log_survey
            Type.QUESTION -> return R.drawable.ic_log_question
            Type.MEDIA_LIBRARY -> return R.drawable.ic_log_media

            Type.ARTICLE, Type.READ_PDF, Type.GENERAL -> return R.drawable.ic_log_documents
            Type.MEDICATION -> return R.drawable.ic_log_meds
            Type.BG_LOG -> return R.drawable.ic_log_bg
            Type.BP_LOG -> return R.drawable.ic_log_bp
            Type.BLOOD_OXYGEN -> return R.drawable.ic_log_blood_oxygen
            Type.HEART_RATE -> return R.drawable.ic_log_heartbeats
            Type.MANUAL_HEART_RATE -> return R.drawable.ic_log_heartbeats
            Type.SYMPTOM -> return R.drawable.ic_log_symptom
            Type.RISE -> return R.drawable.ic_log_interaction
        }

        // Reached for any string not listed above, including case variants such as "logweight" for
        // "LogWeight".
        return R.drawable.ic_log_documents
    }

    /**
     * The subtype is read as a 1 to 5 mood score. A null subtype gives the neutral okay face. A
     * number outside 1..5, such as "7", also ends at okay.
     */
    private fun getIconMoodResId(subtype: String?): Int {
        if (subtype == null) {
            return R.drawable.ic_okay
        }
        // The default of 1 survives a failed parse, so a non-numeric subtype such as "good", "" or
        // " 3" (with a leading space) yields the awful icon, not okay.
        var moodType = 1
        try {
            moodType = Integer.parseInt(subtype)
        } catch (e: NumberFormatException) { }
        // The mapping runs 1 awful, 2 bad, 3 okay, 4 good, 5 great. For example, "4" parses to 4
        // and returns ic_good.
        when (moodType) {
            1 -> return R.drawable.ic_awful
            2 -> return R.drawable.ic_bad
            3 -> return R.drawable.ic_okay
            4 -> return R.drawable.ic_good
            5 -> return R.drawable.ic_great
        }
        return R.drawable.ic_okay
    }

    /**
     * Translates an entry type into its Filter category. Only ten types have a category: food,
     * steps, sleep, mood, measurements, medication, blood glucose, blood pressure, heart rate and
     * symptom.
     */
    @Filter
    fun getlogType(@Type type: String?): Int {
        if (type == null) {
            // -1 is not one of the Filter constants. Callers must treat it as having no filter
            // category.
            return -1
        }
        when (type) {
            Type.FOOD -> return Filter.MEALS
            Type.STEPS -> return Filter.STEPS
            Type.SLEEP -> return Filter.SLEEP
            Type.MOOD -> return Filter.MOOD
            Type.MEASUREMENTS -> return Filter.MEASUREMENTS
            Type.MEDICATION -> return Filter.MEDICATION
            Type.BG_LOG -> return Filter.BLOOD_GLUCOSE
            Type.BP_LOG -> return Filter.BLOOD_PRESSURE
            Type.HEART_RATE -> return Filter.HEART_RATE
            Type.SYMPTOM -> return Filter.SYMPTOM
        }
        // Reached by exercise, weight, manual heart rate, temperature, the content types and any
        // unknown string.
        return -1
    }

    /**
     * Integer category codes for the log filter. The values are plain ints matched in when
     * branches, so each must stay distinct. 23 is unassigned, and QUIZ (12) and QUESTION (24) are
     * separate codes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        Filter.ALL,
        Filter.MEALS,
        Filter.EXERCISE,
        Filter.WEIGHT,
        Filter.MEASUREMENTS,
        Filter.SLEEP,
        Filter.STEPS,
        Filter.MOOD,
        Filter.READ_CONTENT,
        Filter.VIDEO,
        Filter.LINK,
        Filter.ATTACHMENT,
        Filter.QUESTION,
        Filter.CALL_PHONE,
        Filter.TAKE_PHOTO,
        Filter.READ_PDF,
        Filter.MEDICATION,
        Filter.BLOOD_GLUCOSE,
        Filter.BLOOD_PRESSURE,
        Filter.APPOINTMENT,
        Filter.SURVEY,
        Filter.QUIZ,
        Filter.VIEW_PHOTO,
        Filter.TO_DO,
        Filter.SYMPTOM,
        Filter.INTERACTIVE_MEDIA,
        Filter.HEART_RATE,
        Filter.TEMPERATURE,
        Filter.BLOOD_OXYGEN,
        Filter.MANUAL_HR,
        Filter.SCHEDULE_APPOINTMENT
    )
    annotation class Filter {
        companion object {
            const val ALL = 0
            const val MEALS = 1
            const val EXERCISE = 2
            const val WEIGHT = 3
            const val MEASUREMENTS = 4
            const val SLEEP = 5
            const val STEPS = 6
            const val MOOD = 7
            const val READ_CONTENT = 8
            const val VIDEO = 9
            const val LINK = 10
            const val ATTACHMENT = 11
            const val QUIZ = 12
            const val CALL_PHONE = 13
            const val TAKE_PHOTO = 14
            const val TO_DO = 15
            const val MEDICATION = 16
            const val BLOOD_GLUCOSE = 17
            const val READ_PDF = 18
            const val VIEW_PHOTO = 19
            const val APPOINTMENT = 20
            const val SURVEY = 21
            const val BLOOD_PRESSURE = 22
            const val QUESTION = 24
            const val SYMPTOM = 25
            const val INTERACTIVE_MEDIA = 26
            const val HEART_RATE = 27
            const val SCHEDULE_APPOINTMENT = 28
            const val TEMPERATURE = 29
            const val BLOOD_OXYGEN = 30
            const val MANUAL_HR = 31
        }
    }

    /**
     * Returns null only for ALL, so the unfiltered choice can show no icon. Every other listed
     * code maps to a drawable.
     */
    fun getIconFilterResId(@Filter filter: Int): Int? {
        when (filter) {
            Filter.ALL -> return null
            Filter.WEIGHT -> return R.drawable.ic_log_weight
            Filter.STEPS -> return R.drawable.ic_log_steps
            Filter.EXERCISE -> return R.drawable.ic_log_exercise
            // This is a single generic mood icon. There is no subtype parameter here, unlike the
            // per-score faces in getIconResId.
            Filter.MOOD -> return R.drawable.ic_log_mood
            Filter.MEASUREMENTS -> return R.drawable.ic_log_measurements
            Filter.SLEEP -> return R.drawable.ic_log_sleep
            Filter.MEALS -> return R.drawable.ic_log_food
            Filter.VIDEO -> return R.drawable.ic_log_video
            Filter.LINK -> return R.drawable.ic_log_link
            Filter.ATTACHMENT -> return R.drawable.ic_log_attachment
            Filter.QUIZ -> return R.drawable.ic_log_question
            Filter.CALL_PHONE -> return R.drawable.ic_log_call
            Filter.VIEW_PHOTO -> return R.drawable.ic_log_photo
            Filter.TAKE_PHOTO -> return R.drawable.ic_log_photo
            Filter.APPOINTMENT -> return R.drawable.ic_log_appointment
            // Plain and scheduled appointments share the appointment icon.
            Filter.SCHEDULE_APPOINTMENT -> return R.drawable.ic_log_appointment
            Filter.SURVEY -> return R.drawable.ic_log_survey

            Filter.QUESTION -> return R.drawable.ic_log_question

            // TO_DO has no icon of its own and uses the documents icon.
            Filter.TO_DO -> return R.drawable.ic_log_documents

            Filter.READ_CONTENT, Filter.READ_PDF -> return R.drawable.ic_log_documents
            Filter.MEDICATION -> return R.drawable.ic_log_meds
            Filter.BLOOD_GLUCOSE -> return R.drawable.ic_log_bg
            Filter.BLOOD_PRESSURE -> return R.drawable.ic_log_bp
            Filter.BLOOD_OXYGEN -> return R.drawable.ic_log_blood_oxygen
            Filter.HEART_RATE -> return R.drawable.ic_log_heartbeats
            Filter.MANUAL_HR -> return R.drawable.ic_log_heartbeats
            Filter.TEMPERATURE -> return R.drawable.ic_log_temperature
            Filter.SYMPTOM -> return R.drawable.ic_log_symptom
            // INTERACTIVE_MEDIA uses the same interaction icon that getIconResId gives to Rise
            // entries.
            Filter.INTERACTIVE_MEDIA -> return R.drawable.ic_log_interaction
        }

        // Reached by any unlisted int, such as 23 or the -1 from getlogType. These get the
        // documents icon rather than null, so a null result still means ALL.
        return R.drawable.ic_log_documents
    }
}
