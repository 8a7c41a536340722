/*
 * Builds a paged Task feed for one media category: setCategory creates a source factory from the
 * repository and the category's id and items, then derives network state and a LiveData of paged
 * lists from that factory.
 */
package com.vl.coaching.medialibrary.v2.viewmodel

import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.ellator.core.net.FeedDataSourceFactory
import com.vl.coaching.App
import com.vl.coaching.medialibrary.MediaViewModel
import com.vl.coaching.medialibrary.v2.datasource.MediaCategorySourceFactory
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel
import com.vl.coaching.models.Task

class MediaV2ViewModel : MediaViewModel() {
    val config = PagedList.Config.Builder()
        .setInitialLoadSizeHint(10)
        .setPageSize(10)
        .setEnablePlaceholders(false)
        .build()

    /**
     * Assigned only in setCategory; reading it before that throws, so setCategory must run first.
     */
    lateinit var mediaCategorySourceFactory: FeedDataSourceFactory<Int, Task>

    fun setCategory(category: MediaLibraryBaseCategoryModel) {
        mediaCategorySourceFactory =
            MediaCategorySourceFactory(
                App.get().repositoryProvider.provideRepository(),
                category.id,
                category.items
            )

        // switchMap re-subscribes to each new source's networkState whenever sourceLiveData emits
        // that source.
        networkState = mediaCategorySourceFactory.sourceLiveData.switchMap { it.networkState }

        // Pages of 10 with no placeholders, so the list only grows as each page arrives.
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(10)
            .setPageSize(10)
            .setEnablePlaceholders(false)
            .build()

        // Every call shares the model's fetch pool, so rows load side by side.
        taskLiveData =
            LivePagedListBuilder(mediaCategorySourceFactory, config)
                .setFetchExecutor(fetchExecutor)
                .build()

    }
}
