/*
 * Bridges the heart-rate tracker screen to its log repository. addLog copies a ManualHeartRateLog
 * into ManualHeartRateParams, and deleteLog forwards an id. Both hand the repository a success and
 * a failure callback. On success they post a tracker event and publish this tracker's type through
 * AddLogObservable, so observers of that live data can refresh. On failure they only post the
 * matching "not" event.
 */
package com.vl.coaching.tracker.heartRate

import android.app.Application
import com.vl.coaching.models.logs.BaseGraphLog
import com.vl.coaching.models.logs.ManualHeartRateLog
import com.vl.coaching.models.logs.ManualHeartRateParams
import com.vl.coaching.observable.AddLogObservable
import com.vl.coaching.tracker.LogRepository
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel

class HeartRateTrackerViewModel(
    application: Application,
    private val repository: LogRepository<ManualHeartRateParams>,
) : TrackerViewModel<ManualHeartRateLog, BaseGraphLog>(application) {

    override fun getTrackerType(): Int {
        return TrackerType.HRManualTracker
    }

    /**
     * Deletion success and failure each post exactly one TrackerEvent; the shared observable is
     * notified only on success.
     */
    override fun deleteLog(logId: Int) {
        repository.deleteLog(
            logId,
            {
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted)
                AddLogObservable.getInstance().trackerTypeLiveData.postValue(trackerType)
            },
            {
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted)
            })
    }

    override fun getGraphData(type: String) {

    }

    override fun addLog(newLog: ManualHeartRateLog?) {
        val newLogParam = ManualHeartRateParams()
        // A null log still produces a request: heart rate and type both fall back to 0.
        newLogParam.heartRate = newLog?.heartRate?:0
        newLogParam.type = newLog?.type?:0
        // Date and notes are copied only when non-empty, so an empty string leaves whatever
        // default ManualHeartRateParams has rather than overwriting it.
        if (newLog?.date != null && !newLog.date.isNullOrEmpty())
            newLogParam.date = newLog.date
        if (newLog?.notes != null && !newLog.notes.isNullOrEmpty()) {
            newLogParam.notes = newLog.notes
        }

        // The first lambda is the success path and the second the failure path, mirroring
        // deleteLog.
        repository.addLog(newLogParam, {
            postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded)
            AddLogObservable.getInstance().trackerTypeLiveData.postValue(trackerType)
        }, {
            postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded)
        })
    }

}
