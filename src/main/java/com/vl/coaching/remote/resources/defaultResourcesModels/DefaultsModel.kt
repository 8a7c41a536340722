/*
 * Gson wrapper that reads the "Colors" JSON object into DefaultColors.
 */
package com.vl.coaching.remote.resources.defaultResourcesModels

import com.google.gson.annotations.SerializedName

data class DefaultsModel(@SerializedName("Colors") val defaultColors: DefaultColors)
