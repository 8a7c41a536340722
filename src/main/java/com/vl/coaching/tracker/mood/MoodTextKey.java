package com.vl.coaching.tracker.mood;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention, so the annotation is dropped at compile time. The String fields are
 * compile-time constants inlined at use sites.
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface MoodTextKey {
    /**
     * Default title for mood tracker activity
     */
    String Title = "TrackerTitle";
    /**
     * AwfulLabel label for bad mood
     */
    String AwfulLabel = "2.MoodTypeAwful";
    /**
     * Low bad mood label
     */
    String BadLabel = "1.MoodTypeBad";
    /**
     * Neutral mood label
     */
    String OkayLabel = "3.MoodTypeOkay";
    /**
     * Good mood label
     */
    String GoodLabel = "4.MoodTypeGood";
    /**
     * Best mood label
     */
    String GreatLabel = "5.MoodTypeGreat";
}
