/*
 * Orders categories by name; a null category or null name throws NullPointerException.
 */
package com.vl.coaching.medialibrary.v2.model

import java.util.Comparator

class MediaCategoryComparator : Comparator<MediaCategoryModel> {
    override fun compare(category1: MediaCategoryModel?, category2: MediaCategoryModel?): Int =
            category1?.name!!.compareTo(category2?.name!!)
}
