package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

/*
The "MoodTracker" about phase data
"ContentPhasesTrackersSettings": { [
        "MoodTracker":  { YT:-
                "Texts":
                    "TrackerTitle": "How are you feeling right now?"
                    "5.MoodTypeGreat": "Great"
                    "4.MoodTypeGood": "Good"
                    "3.MoodTypeOkay": "Ok"
                    "2.MoodTypeAwful": "Awful"
                    "1.MoodTypeBad": "Bad"
                    "MissingAppError": "Please install the %S application"
            }
        }
    ]
 */
class MoodTrackerSettings(@SerializedName("Texts") val texts: MoodTrackerTexts? = null) :
    TrackerSettings() {
    data class MoodTrackerTexts(
        @SerializedName("MissingAppError")
        val trackerMissingAppError: String?,

        @SerializedName("TrackerTitle")
        val titleText: String?,

        @SerializedName("5.MoodTypeGreat")
        val moodTypeGreatText: String?,

        @SerializedName("4.MoodTypeGood")
        val moodTypeGoodText: String?,

        @SerializedName("3.MoodTypeOkay")
        val moodTypeOkText: String?,

        @SerializedName("2.MoodTypeAwful")
        val moodTypeAwfulText: String?,

        @SerializedName("1.MoodTypeBad")
        val moodTypeBadText: String?
    )

    /**
     * Only the missing-app text is exposed through the shared tracker API. It is null when Texts
     * or that entry is absent.
     */
    override fun getTrackerMissingAppMessage(): String? {
        return texts?.trackerMissingAppError
    }
}
