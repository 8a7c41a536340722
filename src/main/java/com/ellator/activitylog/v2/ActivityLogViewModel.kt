/*
 * Holds the activity log screen's filter state and builds a paged feed of logs from it. Setting
 * year, month or filterType also updates the matching label LiveData for the UI, and clearing the
 * year disables and clears the month. getActivityLogs turns the current filters into a start/end
 * date range and a new source factory, and derives the paged list, initial-load state and empty
 * flag from it, so callers must observe the newly assigned LiveData after each call. deleteLog and
 * updateData reload by invalidating the current data source, and the Rx work runs on the io
 * scheduler with results handled on the main thread.
 */
package com.ellator.activitylog.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.ellator.activitylog.R
import com.ellator.activitylog.v2.datasource.ActivityLogSourceFactory
import com.ellator.activitylog.v2.datasource.LogRepository
import com.ellator.activitylog.v2.model.ActivityLog
import com.ellator.core.CoreApp
import com.ellator.core.net.FeedDataSourceFactory
import com.ellator.core.net.NetworkState
import com.ellator.core.utils.DateUtils
import com.vl.coaching.util.Res
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.concurrent.Executors
import timber.log.Timber

class ActivityLogViewModel : ViewModel() {
    private var repository: LogRepository
    var filterType: Int? = null
        set(_filterType) {
            field = _filterType
            if (_filterType == null) {
                currentFilterType.value =
                    Res.getString(R.string.select_type) + " " + Res.getString(R.string.all)
            } else {
                // The label is looked up in the fetched filter map by key, so it becomes null if
                // getAvailableFilters has not delivered yet or the key is absent.
                currentFilterType.value = availableFilters.value?.get(_filterType)
            }
        }
    var year: Int? = null
        set(_year) {
            field = _year
            if (_year == null) {
                // Clearing the year also clears the month, and that runs the month setter, so the
                // month label resets to the "all" text.
                month = null
                isMonthEnabled.value = false
                currentYear.value =
                    Res.getString(R.string.select_year) + " " + Res.getString(R.string.all)
            } else {
                isMonthEnabled.value = true
                currentYear.value = _year.toString()
            }
        }
    var month: Int? = null
        set(_month) {
            field = _month
            if (_month == null) {
                currentMonth.value =
                    Res.getString(R.string.select_month) + " " + Res.getString(R.string.all)
            } else {
                // month uses Calendar's zero-based numbering, because setYearMonth writes it
                // straight into MONTH.
                currentMonth.value = DateUtils.getNameMonth(_month)
            }
        }

    /**
     * Replaced on each getActivityLogs call and null until the first call.
     */
    var logsLiveData: LiveData<PagedList<ActivityLog>>? = null
    /**
     * updateData reads this lateinit field, so getActivityLogs must run before updateData or
     * before the reload in deleteLog.
     */
    private lateinit var activityLogSourceFactory: FeedDataSourceFactory<Int, ActivityLog>

    var initialLoad: LiveData<NetworkState>? = null
    var isEmpty: LiveData<Boolean>? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * A single background thread for page fetches, shut down in onCleared.
     */
    private val fetchExecutor = Executors.newSingleThreadExecutor()
    var availableFilters = MutableLiveData<HashMap<Int, String>>()
    var currentFilterType = MutableLiveData<String?>()
    var currentYear = MutableLiveData<String>()
    var currentMonth = MutableLiveData<String>()
    var isMonthEnabled = MutableLiveData<Boolean>()

    init {
        repository =
            CoreApp.get<CoreApp>().provide("").provideRepository(LogRepository::class.java)

        /**
         * Default values
         */
        currentYear.value =
            Res.getString(R.string.select_year) + " " + Res.getString(R.string.all)
        currentMonth.value =
            Res.getString(R.string.select_month) + " " + Res.getString(R.string.all)
        currentFilterType.value =
            Res.getString(R.string.select_type) + " " + Res.getString(R.string.all)
        isMonthEnabled.value = false
    }

    fun getActivityLogs(patientId: String?) {
        // The new factory captures the filter and dates as they are now, so later setter changes
        // take effect only on another call.
        activityLogSourceFactory = ActivityLogSourceFactory(
            dataRepository = repository,
            filter = filterType,
            startDate = getStartDate(),
            endDate = getEndDate(),
            patientId = patientId
        )
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(true).build()
        logsLiveData = LivePagedListBuilder(activityLogSourceFactory, config)
            .setFetchExecutor(fetchExecutor)
            .build()

        // switchMap follows sourceLiveData, so when an invalidate produces a new source these keep
        // tracking that source's state.
        initialLoad = activityLogSourceFactory.sourceLiveData.switchMap { it.initialLoad }

        isEmpty = activityLogSourceFactory.sourceLiveData.switchMap { it.isEmptyData }
    }

    fun getAvailableFilters(patientId: String?) {
        compositeDisposable.add(
            repository.getAvailableFilters(patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    availableFilters.postValue(response?.AvailableFilters)
                }, { e: Throwable ->
                    Timber.e("error get available filters: %s ", e)
                })
        )
    }

    fun deleteLog(log: ActivityLog) {
        compositeDisposable.add(
            repository.deleteActivityLog(log.logData.DeleteUrl!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            // Only a true result reloads the list; false or null leaves it as is.
                            if (it == true) updateData()
                        }, { e: Throwable ->
                    Timber.e("error delete activity logs: %s ", e)
                })
        )
    }

    fun updateData() {
        // Invalidating makes the paging library request a fresh source from the factory, which
        // reloads from the first page with the same filters.
        activityLogSourceFactory.sourceLiveData.value?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        fetchExecutor.shutdown()
    }

    fun clearAllFilters() {
        year = null
        month = null
        filterType = null
    }

    private fun getStartDate(): String? {
        // With a month set, the start is day 1 of that month; with only a year, it is day 1 of the
        // year, so a set year and a null month give January 1 as yyyy-MM-dd. With no year there is
        // no lower bound and the result is null.
        val d = setYearMonth() ?: return null
        if (month != null) d[DAY_OF_MONTH] = 1 else d[DAY_OF_YEAR] = 1
        return DateUtils.getFormatter("yyyy-MM-dd").format(
            d.time
        )
    }

    private fun getEndDate(): String? {
        val d = setYearMonth() ?: return null
        // The end is the last day of that month or year: month 1 (February) gives day 28 or 29,
        // and with no month the year's 365th or 366th day gives December 31.
        if (month != null) d[DAY_OF_MONTH] =
            d.getActualMaximum(DAY_OF_MONTH) else d[DAY_OF_YEAR] =
            d.getActualMaximum(DAY_OF_YEAR)
        return DateUtils.getFormatter("yyyy-MM-dd").format(
            d.time
        )
    }

    private fun setYearMonth(): Calendar? {
        // Returns null whenever year is unset, even if a month is set.
        year ?: return null
        val d: Calendar = getInstance()
        DateUtils.removeTime(d)
        // Day 1 is set before the month changes, so a current day such as 31 can't roll over into
        // the next month when the target month is shorter.
        d[DAY_OF_MONTH] = 1
        d[YEAR] = year!!
        d[MONTH] = month ?: 0
        return d
    }
}
