/*
 * Gson maps the JSON strings "0" and "1" to these two states.
 */
package com.vl.coaching.models.Graph

import com.google.gson.annotations.SerializedName

enum class Seed {
    @SerializedName("0")
    UNCHECKED,

    @SerializedName("1")
    CHECKED
}
