/*
 * Builds paging data sources for one media category, each seeded with the category's already
 * loaded tasks. Every createSource call returns a new instance sharing the same repository, id and
 * list.
 */
package com.vl.coaching.medialibrary.v2.datasource

import com.ellator.core.net.FeedDataSourceFactory
import com.vl.coaching.models.Task
import com.vl.coaching.repository.DataRepository

class MediaCategorySourceFactory(val dataRepository: DataRepository, val categoryId: Int, val initialTasks: List<Task>): FeedDataSourceFactory<Int, Task>() {

    override fun createSource(): MediaCategotyDataSource {
        val mediaPageKeyDataSource = MediaCategotyDataSource(dataRepository, categoryId, initialTasks)
        return mediaPageKeyDataSource
    }
}
