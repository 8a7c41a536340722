/*
 * Feeds the media library screen from two paged sources: setPhaseSource builds a LiveData of task
 * pages for a category and its filters, while setSearchSource installs a search source whose
 * emptiness is forwarded through isEmpty and which getPagedList wraps on demand. All paging shares
 * one thread pool, which onCleared shuts down along with the search source's subscriptions.
 */
package com.vl.coaching.medialibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.ellator.core.net.NetworkState
import com.ellator.core.utils.executors.MainThreadExecutor
import com.vl.coaching.App
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel
import com.vl.coaching.medialibrary.v2.net.MediaLibrarySourceFactory
import com.vl.coaching.models.Task
import com.vl.coaching.models.ViewedContent
import com.vl.coaching.models.responses.MediaLibraryPageResponse
import com.vl.coaching.ui.viewmodel.BaseViewModel
import com.vl.coaching.util.DateUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.Executors

open class MediaViewModel : BaseViewModel() {

    /**
     * Current search source, set only by setSearchSource; it stays null until a non-empty query
     * arrives.
     */
    private var dataSource: MediaSource<out MediaLibraryPageResponse>? = null
    // One pool for every paged list of this model and its subclasses: each list still fetches
    // one page at a time, lists load side by side, and idle threads end on their own.
    protected val fetchExecutor = Executors.newCachedThreadPool()

    private lateinit var mediaLibrarySourceFactory: MediaLibrarySourceFactory
    /**
     * This and networkState stay null until setPhaseSource first runs.
     */
    var taskLiveData: LiveData<PagedList<Task>>? = null
    var networkState: LiveData<NetworkState>? = null
    /**
     * Mirrors the emptiness of the current search source, as wired in by setEmptyValue.
     */
    var isEmpty: MediatorLiveData<Boolean> = MediatorLiveData()
    var selectedTask: Task? = null

    open fun setSearchSource(param: String?) {
        // A null or empty query keeps the previous source, which is still re-wired to isEmpty
        // below.
        if (!param.isNullOrEmpty()) {
            dataSource?.let {
                it.clearDisposable()
                isEmpty.removeSource(it.isEmpty())
            }
            val repository = App.get().repositoryProvider.provideRepository()
            dataSource = MediaSearchSource(repository, param)
        }
        setEmptyValue(dataSource)
    }

    open fun setPhaseSource(
        param: MediaLibraryBaseCategoryModel,
        vararg filters: Int
    ) {
        val repository = App.get().repositoryProvider.provideRepository()
        mediaLibrarySourceFactory =
            MediaLibrarySourceFactory(
                repository,
                param.id,
                param.items,
                *filters
            )
        // pages of 10 items, no placeholders
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()

        // Each call builds a new LiveData on the shared fetch pool, so observers must
        // re-observe taskLiveData after this call.
        taskLiveData = LivePagedListBuilder(mediaLibrarySourceFactory, config)
            .setFetchExecutor(fetchExecutor)
            .build()
        // switchMap follows whichever source sourceLiveData last emitted, so the state tracks the
        // newest source.
        networkState = mediaLibrarySourceFactory.sourceLiveData.switchMap { it.networkState }
    }

    fun requestVideoUrl(link: String): Observable<String> {
        return App.get().repositoryProvider.provideRepository()
            .getVideoUrl(link)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendViewedContent() {
        val s: String = DateUtils.getFullDateFormatter().format(Date())
        val viewedContent = ViewedContent(selectedTask?.Link, selectedTask?.PhaseTasksID, s)
        // onErrorResumeNext turns a failed send into an empty completion, so the error lambda only
        // sees failures raised after that point.
        App.get().repositoryProvider.provideRepository()
            .sendViewedContent(viewedContent)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(Observable.empty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }) { e: Throwable -> e.printStackTrace() }
    }

    /**
     * Builds a fresh PagedList from the current search source on each call, fetching on the shared
     * pool and notifying on the main thread; null when no search has been set.
     */
    fun getPagedList(): PagedList<Task>? {
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        return dataSource?.let {
            PagedList.Builder(it, config)
                .setFetchExecutor(fetchExecutor)
                .setNotifyExecutor(MainThreadExecutor())
                .build()
        }
    }

    override fun onCleared() {
        super.onCleared()
        dataSource?.clearDisposable()
        // shutdown lets running page fetches finish but refuses new ones.
        fetchExecutor.shutdown()
    }

    private fun setEmptyValue(dataSource: MediaSource<out MediaLibraryPageResponse>?) {
        // Removing before adding matters: MediatorLiveData rejects a source it already holds under
        // a different observer, and each call here makes a new lambda, so a repeated isEmpty()
        // LiveData would otherwise be refused.
        dataSource?.let { source ->
            isEmpty.removeSource(source.isEmpty())
            isEmpty.addSource(source.isEmpty()) {
                isEmpty.setValue(it)
            }
        }
    }
}
