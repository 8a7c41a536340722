/*
 * Pairs a page of entries with the available filters, kept in insertion order.
 */
package com.ellator.activitylog.v2.model

data class ActivityLogResponse(
    val ActivityLogPage: ActivityLogPage,
    val AvailableFilters: LinkedHashMap<Int, String>
)
