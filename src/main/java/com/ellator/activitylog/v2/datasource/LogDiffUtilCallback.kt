/*
 * Compares activity logs for list diffing by LogID alone. Both the identity check and the content
 * check use it, so two logs with equal LogID count as unchanged even when other fields differ.
 */
package com.ellator.activitylog.v2.datasource

import androidx.recyclerview.widget.DiffUtil
import com.ellator.activitylog.v2.model.ActivityLog

class LogDiffUtilCallback: DiffUtil.ItemCallback<ActivityLog>() {
    override fun areItemsTheSame(oldItem: ActivityLog, newItem: ActivityLog): Boolean {
        return oldItem.logData.LogID == newItem.logData.LogID
    }

    override fun areContentsTheSame(oldItem: ActivityLog, newItem: ActivityLog): Boolean {
        return oldItem.logData.LogID == newItem.logData.LogID
    }
}
