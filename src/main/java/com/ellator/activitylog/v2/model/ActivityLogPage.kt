/*
 * One page of log entries with paging counters; Items may be null.
 */
package com.ellator.activitylog.v2.model

data class ActivityLogPage(
    val TotalItems: Int,
    var CurrentPage: Int,
    val PageSize: Int,
    val Items: MutableList<ActivityLogData>?
)
