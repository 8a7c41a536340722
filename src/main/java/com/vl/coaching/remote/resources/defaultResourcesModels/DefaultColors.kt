/*
 * Gson-mapped set of three default color strings; JSON names can differ from property names, so
 * "HeaderTextFont" fills headerTextColor.
 */
package com.vl.coaching.remote.resources.defaultResourcesModels

import com.google.gson.annotations.SerializedName

data class DefaultColors(
        @SerializedName("HeaderBackground") val headerBackground: String,
        @SerializedName("HeaderTextFont") val headerTextColor: String,
        @SerializedName("BackgroundPrimaryColor") val backgroundPrimaryColor: String
)
