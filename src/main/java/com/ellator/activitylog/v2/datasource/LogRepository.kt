/*
 * Declares the data calls for activity logs: a paged timeline query with an optional filter, date
 * range and patient, the available filters for a patient, and deletion by URL. ActivityLogSource
 * passes PAGE_SIZE and page numbers starting at 1.
 */
package com.ellator.activitylog.v2.datasource

import com.ellator.activitylog.v2.model.ActivityLog
import com.ellator.activitylog.v2.model.ActivityLogPage
import com.ellator.activitylog.v2.model.ActivityLogResponse
import com.ellator.core.repo.Repository
import io.reactivex.Observable

interface LogRepository : Repository<ActivityLog> {
    fun logsTimeline(
        pageSize: Int,
        pageNumber: Int,
        filterTypes: Int?,
        startDate: String?,
        endDate: String?,
        patientId: String?
    ): Observable<ActivityLogPage>

    fun getAvailableFilters(patientId: String?): Observable<ActivityLogResponse?>

    fun deleteActivityLog(deleteUrl: String): Observable<Boolean?>
}
