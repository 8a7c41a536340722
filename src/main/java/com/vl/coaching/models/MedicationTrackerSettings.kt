package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

/*
The "MedicationTracker" about phase data
"ContentPhasesTrackersSettings": { [
        "MedicationTracker":  { YT:-
                "Texts":
                    "MedicationDisclaimer": "Disclosure about what take from here...."
                    "MissingAppError": "Please install the %S application"
                    "TermsOfUseLink": "I accept the ...."
            }
        }
    ]
 */
class MedicationTrackerSettings(@SerializedName("Texts") val texts: MedicationTrackerTexts? = null) :
    TrackerSettings() {
    /**
     * Every field is nullable because Gson leaves a key missing from the JSON as null, whatever
     * the Kotlin type says.
     */
    data class MedicationTrackerTexts(
        @SerializedName("MissingAppError")
        val trackerMissingAppError: String?,

        @SerializedName("MedicationDisclaimer")
        val medicationDisclaimerText: String?,

        @SerializedName("TermsOfUseLink")
        val termsOfUseLinkText: String?
    )

    /**
     * Null when Texts or its "MissingAppError" entry is absent.
     */
    override fun getTrackerMissingAppMessage(): String? {
        return texts?.trackerMissingAppError
    }
}
