/*
 * Gson fills the shared id, name and items from CMSCategoryID, CMSCategoryName and items; as a
 * data class it compares all three.
 */
package com.vl.coaching.medialibrary.v2.model

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task

data class MediaCategoryModel(
        @SerializedName("CMSCategoryID")
        override var id: Int,
        @SerializedName("CMSCategoryName")
        override var name: String,
        @SerializedName("items")
        override var items: List<Task>): MediaLibraryBaseCategoryModel()
