/*
 * Gson maps the serialized values 0, 1 and 2 to NONE, LIGHT and DARK.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

enum class ThemesMode {
    @SerializedName("0")
    NONE,
    @SerializedName("1")
    LIGHT,
    @SerializedName("2")
    DARK
}
