/*
 * Same shape as a category but read from PhaseID and PhaseName; as a plain class, equality is by
 * identity.
 */
package com.vl.coaching.medialibrary.v2.model

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task

class MediaLibPhaseModel(
        @SerializedName("PhaseID")
        override var id: Int,
        @SerializedName("PhaseName")
        override var name: String,
        @SerializedName("items")
        override var items: List<Task>): MediaLibraryBaseCategoryModel()
