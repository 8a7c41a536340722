/*
 * Pages one media category's tasks. The first page comes from a list passed in at construction,
 * and getMediaLibrary asks the repository for a numbered page of that same category.
 */
package com.vl.coaching.medialibrary.v2.datasource

import androidx.paging.PageKeyedDataSource
import com.vl.coaching.medialibrary.MediaSource
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoryResponse
import com.vl.coaching.models.Task
import com.vl.coaching.repository.DataRepository
import io.reactivex.Observable
import timber.log.Timber

class MediaCategotyDataSource(val repository: DataRepository, val categoryId: Int, val initialList: List<Task>): MediaSource<MediaLibraryCategoryResponse>() {

    /**
     * The category id is fixed per instance, so only page and loadSize vary between requests.
     */
    override fun getMediaLibrary(page: Int, loadSize: Int): Observable<MediaLibraryCategoryResponse> = repository.getMediaLibraryCategory(categoryId, page, loadSize)

    // The first page is served from the already loaded list instead of a request
    override fun onLoadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, Task>) {
        Timber.tag(TAG).d("onLoadInitial $params, $categoryId, $initialList")
        // The requested load size in params is ignored: initialList is delivered whole, even if
        // empty.
        loadSuccess()
        onInitialResult(callback, initialList)
    }
}
