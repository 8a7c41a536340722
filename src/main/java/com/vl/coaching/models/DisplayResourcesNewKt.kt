/*
 * Maps mood type numbers to display titles, preferring texts from the stored mood tracker settings
 * over the built-in resource strings.
 */
@file:JvmName("DisplayResourcesNewKt")

package com.vl.coaching.models

import com.ellator.core.models.Mood
import com.vl.coaching.util.Prefs
import com.vl.coaching.util.Res

/**
 * Read from Prefs once, on first access, so settings saved after that read are not seen here.
 */
val settings: MoodTrackerSettings? by lazy {
    Prefs.getTrackerSettings(MoodTrackerSettings::class.java)
}

// Custom text from the mood tracker settings, falling back to the built-in title
fun getMoodTitle(type: Int): String {
    // Types 1 to 5 run from awful to great; for example, type 3 without a custom ok text falls
    // back to Res.getString(Mood.getTitleResId(3)).
    return when (type) {
        1 -> settings?.texts?.moodTypeAwfulText
        2 -> settings?.texts?.moodTypeBadText
        3 -> settings?.texts?.moodTypeOkText
        4 -> settings?.texts?.moodTypeGoodText
        5 -> settings?.texts?.moodTypeGreatText
        else -> null
    } ?: Res.getString(Mood.getTitleResId(type))
}
