/*
 * Holds the repository and filter arguments and hands out a new ActivityLogSource built from them
 * on each createSource call. The values are fixed, so a different filter or date range needs a new
 * factory.
 */
package com.ellator.activitylog.v2.datasource

import com.ellator.activitylog.v2.model.ActivityLog
import com.ellator.core.net.FeedDataSourceFactory

class ActivityLogSourceFactory(
    dataRepository: LogRepository,
    filter: Int?,
    startDate: String?,
    endDate: String?,
    patientId: String?,
) : FeedDataSourceFactory<Int, ActivityLog>() {
    private val dataRepository: LogRepository
    val filter: Int?
    val startDate: String?
    val endDate: String?
    val patientId: String?

    init {
        this.dataRepository = dataRepository
        this.filter = filter
        this.startDate = startDate
        this.endDate = endDate
        this.patientId = patientId
    }

    override fun createSource(): ActivityLogSource {
        return ActivityLogSource(
            dataRepository, filter, startDate, endDate, patientId
        )
    }
}
