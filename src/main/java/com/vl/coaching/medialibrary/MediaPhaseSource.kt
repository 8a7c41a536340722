/*
 * Pages the media of one phase. The first page comes from the list handed in, with no request, and
 * later pages are fetched by phase id and the spread filters.
 */
package com.vl.coaching.medialibrary

import androidx.paging.PageKeyedDataSource

import com.vl.coaching.models.Task
import com.vl.coaching.models.responses.MediaLibraryResponse
import com.vl.coaching.repository.DataRepository

import io.reactivex.Observable

import timber.log.Timber

/**
 * Source for media phase data
 */
class MediaPhaseSource(val repository: DataRepository, val phaseId: Int, val initialList: List<Task>, vararg val filters: Int): MediaSource<MediaLibraryResponse>() {

    override fun getMediaLibrary(page: Int, loadSize: Int): Observable<MediaLibraryResponse> {
        return repository.getMediaLibraryByPhase(page, loadSize, phaseId, *filters)
    }

    override fun onLoadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, Task>
    ) {
        Timber.tag(TAG).d("onLoadInitial $params, $phaseId, ${initialList.size}")
        loadSuccess()
        // The next key is 2 only if initialList fills a full page; a shorter list ends paging, so
        // no request is made for this phase.
        onInitialResult(callback, initialList)
    }
}
