/*
 * Pages media search results, fetching each page for the fixed search text; the text cannot
 * change, so a new search needs a new source.
 */
package com.vl.coaching.medialibrary

import com.vl.coaching.medialibrary.v2.model.MediaLibSearchResponse
import com.vl.coaching.repository.DataRepository

import io.reactivex.Observable

/**
 * Source for media search results
 */
class MediaSearchSource(val repository: DataRepository, val search: String): MediaSource<MediaLibSearchResponse>() {

    override fun getMediaLibrary(page: Int, loadSize: Int): Observable<MediaLibSearchResponse> {
        return repository.getMediaLibrarySearch(page, loadSize, search)
    }

}
