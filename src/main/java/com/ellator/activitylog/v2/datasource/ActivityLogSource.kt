/*
 * Feeds pages of activity logs to a paged list by calling the repository with a fixed page size,
 * the filter, the date range and the patient id. Each response is turned into ActivityLog items on
 * an io thread and delivered on the main thread to the paging callback, with the next page key
 * taken from the response. Date display for each item is computed against the previously kept log,
 * which carries over between pages, so pages must be mapped in load order.
 */
package com.ellator.activitylog.v2.datasource

import androidx.paging.PageKeyedDataSource
import com.ellator.activitylog.v2.model.ActivityLog
import com.ellator.activitylog.v2.model.ActivityLogPage
import com.ellator.activitylog.v2.PAGE_SIZE
import com.ellator.core.net.FeedPageDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.LinkedList

class ActivityLogSource(
    val repository: LogRepository,
    val filter: Int?,
    val startDate: String?,
    val endDate: String?,
    val patientId: String?,
) : FeedPageDataSource<Int, ActivityLog>() {
    private val TAG = "ActivityLogSource"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Last log whose NeedToShow is not false; it is kept across loads so that the first item of a
     * page compares against the last shown item of the page before.
     */
    private var previousLog: ActivityLog? = null

    override fun onLoadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, ActivityLog>
    ) {
        var totalPages = 0
        // The first load always asks for page 1 and names page 2 as the next key.
        val d = getActivityLogs(PAGE_SIZE, 1)
            .subscribeOn(Schedulers.io())
            .flatMap {
                Observable.fromCallable {
                    totalPages = it.TotalItems
                    map(it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadSuccess()
                // The empty flag is set from every initial response; on an empty list the callback
                // is not called.
                isEmptyData.value = it.isNullOrEmpty()
                setFirstItem(it)
                Timber.i("isEmptyData ${it.isEmpty()}")
                if (!it.isNullOrEmpty()) {
                    callback.onResult(it, 0, ++totalPages, null, 2)
                }
            }, {
                loadError()
                Timber.tag(TAG).e(it, "error get activity logs")
            })
        compositeDisposable.add(d)
    }

    override fun onLoadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ActivityLog>
    ) {
        var totalPages = 0
        // The next key is the response's CurrentPage plus one, so a response reporting page 3
        // makes page 4 the next request; an empty page leaves the callback uncalled.
        val d = getActivityLogs(PAGE_SIZE, params.key)
            .subscribeOn(Schedulers.io())
            .flatMap {
                Observable.fromCallable {
                    totalPages = it.CurrentPage
                    map(it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadSuccess()
                if (!it.isNullOrEmpty()) {
                    callback.onResult(it, ++totalPages)
                }
            }, {
                loadError()
                Timber.tag(TAG).e(it, "error get activity logs")
            })
        compositeDisposable.add(d)
    }

    /**
     * Disposing cancels pending loads, and the composite then disposes anything added to it later.
     */
    fun clearDisposable() {
        compositeDisposable.dispose()
    }

    private fun getActivityLogs(take: Int, page: Int): Observable<ActivityLogPage> {
        return repository.logsTimeline(take, page, filter, startDate, endDate, patientId)
    }

    private fun map(result: ActivityLogPage): List<ActivityLog> {
        return result.Items?.let { items ->
            val itemsToRender = LinkedList<ActivityLog>()
            val size = items.size
            if (size > 0) {
                var i = 0
                while (i < size) {
                    val activityLog = ActivityLog(items[i]).also { logParent ->
                        logParent.calculateShowDate(previousLog)
                        // A null NeedToShow counts as shown, so only an explicit false keeps the
                        // item from becoming the reference for later items.
                        if (logParent.logData.NeedToShow != false) previousLog = logParent
                    }
                    itemsToRender.add(activityLog)
                    i++
                }
            }
            itemsToRender
        } ?: LinkedList()
    }

    /**
     * Marks only the first item that shows a date label, and only in the initial page; later pages
     * are not passed here.
     */
    private fun setFirstItem(list: List<ActivityLog>) {
        for (item in list) {
            if (item.isShowDateLabel) {
                item.isFirstInList = true
                break
            }
        }
    }
}
