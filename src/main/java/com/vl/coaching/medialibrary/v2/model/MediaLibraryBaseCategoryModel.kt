/*
 * Common id, name and task list that category and phase models override.
 */
package com.vl.coaching.medialibrary.v2.model

import com.vl.coaching.models.Task

abstract class MediaLibraryBaseCategoryModel {
    open lateinit var name: String
    open var id: Int = 0
    abstract var items: List<Task>
}
