/*
 * Pairs a link URL and a dictionary label with a set of per-locale label texts, all read from
 * JSON.
 */
package com.vl.coaching.models.login

import com.google.gson.annotations.SerializedName

data class LoginExternalLink(
    @SerializedName("URL")
    val url: String?,
    @SerializedName("DictionaryLabel")
    val dictionaryLabel: String?,
    @SerializedName("Labels")
    val labels: Labels
)
