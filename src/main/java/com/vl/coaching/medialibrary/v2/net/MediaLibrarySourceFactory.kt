/*
 * Builds MediaPhaseSource instances for paged Task feeds, handing each one the same repository,
 * phase id, initial list and filter ids.
 */
package com.vl.coaching.medialibrary.v2.net

import com.ellator.core.net.FeedDataSourceFactory
import com.ellator.core.net.FeedPageDataSource
import com.vl.coaching.medialibrary.MediaPhaseSource
import com.vl.coaching.models.Task
import com.vl.coaching.repository.DataRepository

class MediaLibrarySourceFactory(
    val dataRepository: DataRepository,
    val phaseId: Int,
    val initialList: List<Task>,
    vararg val filters: Int

) :
    FeedDataSourceFactory<Int, Task>() {
    /**
     * Runs once per new source; the spread operator passes the stored vararg filters on as
     * MediaPhaseSource's own vararg.
     */
    override fun createSource(): FeedPageDataSource<Int, Task> {
        return MediaPhaseSource(dataRepository, phaseId, initialList, *filters)
    }
}
