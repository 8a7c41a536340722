/*
 * Holds medication tracker settings read by Gson: a required color group and an optional text
 * group whose strings default to empty in Kotlin constructors.
 */
package com.vl.coaching.models.global

import com.google.gson.annotations.SerializedName

data class MedicationTracker(
    @SerializedName("Colors")
    val colors: Colors,
    @SerializedName("Texts")
    val texts: Texts?
) {
    data class Colors(
        val defColor: Int,
    )
    data class Texts(
        @SerializedName("MedicationDisclaimer")
        val medicationDisclaimer: String = "",
        @SerializedName("TermsOfUseLink")
        val termsOfUseLink: String = ""
    )
}
