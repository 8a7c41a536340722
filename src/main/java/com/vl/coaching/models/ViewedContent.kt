/*
 * Holds one Gson-mapped record of a viewed link or phase task, with its view time kept as text.
 */
package com.vl.coaching.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ViewedContent(
    @SerializedName("Link")
    @Expose
    val Link: String?,
    @SerializedName("PhaseTasksID")
    @Expose
    val PhaseTasksID: Int?,
    @SerializedName("TimeViewed")
    @Expose
    val TimeViewed: String
)
