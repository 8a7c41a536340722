/*
 * Callback through which list rows report the task the user tapped.
 */
package com.vl.coaching.medialibrary

import com.vl.coaching.models.Task

interface OnLibraryClickListener {
    fun onLibraryClick(task: Task)
}
