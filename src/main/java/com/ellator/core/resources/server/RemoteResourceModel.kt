/*
 * Gson model of one server resource set: an identifier plus string-to-string maps of colors and
 * texts.
 */
package com.ellator.core.resources.server

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class RemoteResourceModel(
    @SerializedName("Identifier")
    var identifier: String,
    @SerializedName("Colors")
    val colors: HashMap<String, String>,
    @SerializedName("Texts")
    val texts: HashMap<String, String>
)
