/*
 * Tells paged-list diffing which Task rows match, keyed on PhaseTasksID for both identity and
 * content, so rows with equal ids count as unchanged.
 */
package com.vl.coaching.medialibrary

import androidx.recyclerview.widget.DiffUtil

import com.vl.coaching.models.Task

class TaskDiffUtilCallback : DiffUtil.ItemCallback<Task>() {

    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.PhaseTasksID == newItem.PhaseTasksID
    }

    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.PhaseTasksID == newItem.PhaseTasksID
    }
}
