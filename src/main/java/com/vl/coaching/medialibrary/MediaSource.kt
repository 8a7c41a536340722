/*
 * Base paging source that loads pages of Task items through an Rx request each subclass supplies,
 * fetched on the io scheduler and delivered on the main thread. It tracks the next page number
 * itself and reports loading and empty state as LiveData. All subscriptions go into one
 * CompositeDisposable, which clearDisposable disposes.
 */
package com.vl.coaching.medialibrary

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.ellator.core.net.FeedPageDataSource
import com.vl.coaching.models.Task
import com.vl.coaching.models.responses.MediaLibraryPageResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Source for media folder data
 */
@Suppress("EXPERIMENTAL_IS_NOT_ENABLED")
abstract class MediaSource<T: MediaLibraryPageResponse>: FeedPageDataSource<Int, Task>() {

    val TAG = "MediaSource"

    private val isLoading = MutableLiveData<Boolean>()
    fun isLoading() = isLoading

    private val isEmpty = MutableLiveData<Boolean>()
    fun isEmpty() = isEmpty

    /**
     * Once disposed, it disposes any later subscription at once, so loads started after
     * clearDisposable are cancelled.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Key for the next page; reset to 1 by onInitialResult and advanced before each key is handed
     * out.
     */
    private var currentPage = 1
    abstract fun getMediaLibrary(page: Int, loadSize: Int): Observable<T>

    override fun onLoadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, Task>
    ) {
        Timber.tag(TAG).d("onLoadInitial $params")
        isLoading.postValue(true)
        val disposable = getMediaLibrary(1, params.requestedLoadSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Timber.tag(TAG).d("onLoadInitial result size: ${result.getList().size}")
                loadSuccess()
                isLoading().postValue(false)
                // A null list is treated like an empty one: isEmpty becomes true and the callback
                // is given no result.
                result.getList()?.let {
                    if (it.isEmpty()) {
                        isEmpty().postValue(true)
                    } else {
                        isEmpty().postValue(false)
                        onInitialResult(callback, it)
                    }
                } ?: isEmpty().postValue(true)
            },{ error ->
                Timber.e("error get media folders: %s ", error)
                // Set directly rather than posted, since observeOn puts this handler on the main
                // thread.
                isLoading().value = false
                loadError()
            })
        compositeDisposable.add(disposable)
    }

    fun onInitialResult(callback: PageKeyedDataSource.LoadInitialCallback<Int, Task>, dataList: List<Task>) {

        currentPage = 1
        // A page shorter than PAGE_SIZE ends paging with a null next key; a full page sets
        // currentPage to 2 and passes that as the next key.
        callback.onResult(dataList, null, if(dataList.size < PAGE_SIZE) null else ++currentPage)
    }

    override fun onLoadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, Task>
    ) {
        Timber.tag(TAG).d("onLoadAfter:page: ${params.key}, pageSize:${params.requestedLoadSize}")
        Thread.sleep(TimeUnit.SECONDS.toMillis(3))
        val disposable = getMediaLibrary(params.key, params.requestedLoadSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Timber.tag(TAG).d("onLoadAfter result ${result.getList().size}, ${result.CurrentPage}")
                result.getList()?.let {
                    if (it.isNotEmpty()) {
                        // The next key comes from currentPage, not from params.key: after a full
                        // page 2, currentPage goes from 2 to 3. Only a non-empty page reaches the
                        // callback.
                        callback.onResult(it, if(it.size < PAGE_SIZE) null else ++currentPage)
                    }
                }
                loadSuccess()
            },{ error ->
                Timber.e("error get media folders: %s ", error)
                loadError()
            })
        compositeDisposable.add(disposable)
    }

    fun clearDisposable() {
        compositeDisposable.dispose()
    }
}
