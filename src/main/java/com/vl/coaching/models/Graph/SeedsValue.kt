/*
 * Gson model of seven seed flags, each read as "0" or "1" through Seed. Every parameter has a
 * default, so a missing key stays UNCHECKED, while a JSON null still leaves the field null.
 */
package com.vl.coaching.models.Graph

import com.google.gson.annotations.SerializedName

data class SeedsValue(
    @SerializedName(value = "water")
    val water: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "sleep")
    val sleep: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "micron")
    val micron: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "macron")
    val macron: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "fiber")
    val fiber: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "activity")
    val activity: Seed? = Seed.UNCHECKED,
    @SerializedName(value = "body")
    val body: Seed? = Seed.UNCHECKED
)
