/*
 * Turns a blood-oxygenation log from the UI into request params, passes them to the data loader,
 * and reports each outcome as a tracker event. On success it also posts the tracker type to the
 * shared AddLogObservable so other observers can react to the new log, while a failure only posts
 * LogNotAdded. Deletion follows the same success and failure callback pattern.
 */
package com.vl.coaching.tracker.bloodOxygenation

import android.app.Application
import com.vl.coaching.App
import com.vl.coaching.models.logs.BaseGraphLog
import com.vl.coaching.models.logs.BloodOxygenationLog
import com.vl.coaching.models.logs.BloodOxygenationParams
import com.vl.coaching.observable.AddLogObservable
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel

class BloodOxygenationTrackerViewModel(application: Application) : TrackerViewModel<BloodOxygenationLog, BaseGraphLog>(application) {
    override fun getTrackerType(): Int {
        return TrackerType.BloodOxygenationTracker
    }

    override fun addLog(newLog: BloodOxygenationLog?) {
        val params = BloodOxygenationParams()
        // A null log still produces a request, with percents and type defaulted to 0.
        params.percents = newLog?.percents ?: 0
        params.type = newLog?.type ?: 0
        // Empty or null date and notes leave the params fields unset rather than sending empty
        // strings.
        if (newLog != null && newLog.date?.isNotEmpty() == true) {
            params.date = newLog.date
	    }
        if (newLog != null && newLog.notes?.isNotEmpty() == true) {
            params.notes = newLog.notes
        }
        App.getDataLoaderManager().addBloodOxygenationLog(
                params,
                {
                    postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded)
                    // postValue can be called from any thread, so this works whichever thread runs
                    // the callback.
                    AddLogObservable.getInstance().trackerTypeLiveData.postValue(trackerType)
                },
                {
                    postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded)
                }
        )
    }

    override fun getGraphData(type: String) {
    }

    override fun deleteLog(logId: Int) {
        App.getDataLoaderManager().deleteBloodOxygenationLog(
            logId,
            { postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted) },
            { postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted) })
    }
}
