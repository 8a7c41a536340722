/*
 * Holds the categories array of a response as category models.
 */
package com.vl.coaching.medialibrary.v2.model

import com.google.gson.annotations.SerializedName

data class MediaLibraryCategoriesResponse(@SerializedName("categories") val categories: List<MediaCategoryModel>)
