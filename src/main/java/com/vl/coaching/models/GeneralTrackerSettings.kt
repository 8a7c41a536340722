package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

/*
The "room" about phase data
"ContentPhasesTrackersSettings": { [
        "General":  { YT:-
                "Texts":
                    "TrackerMissingAppError": "Please install the %S application"
            }
        }
    ]
 */
open class GeneralTrackerSettings(
    @SerializedName("Texts")
    val texts: TrackerTexts? = null
) : TrackerSettings() {

    /**
     * Null when the Texts object or its missing-app entry is absent from the JSON.
     */
    override fun getTrackerMissingAppMessage(): String? {
        return texts?.trackerMissingAppError
    }
}
