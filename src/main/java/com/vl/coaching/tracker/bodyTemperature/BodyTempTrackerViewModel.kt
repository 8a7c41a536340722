/*
 * Loads body temperature graph data and adds or deletes temperature logs through the app's data
 * loader, and publishes the results as LiveData for the tracker screens. getGraphData caches each
 * graph type's response in graphData and shows any cached copy at once. It shows a fresh response
 * only if that type is still the one stored in lastGraphType. The add and delete callbacks request
 * the graph again for lastGraphType and post tracker events that screens observe.
 */
package com.vl.coaching.tracker.bodyTemperature

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellator.messenger2.model.Message
import com.vl.coaching.App
import com.vl.coaching.messenger.MessengerManager
import com.vl.coaching.models.logs.BodyTempGraphLog
import com.vl.coaching.models.logs.BodyTempLog
import com.vl.coaching.models.logs.BodyTempParams
import com.vl.coaching.models.responses.BodyTempGraphDataResponse
import com.vl.coaching.models.responses.BooleanResultResponse
import com.vl.coaching.observable.AddLogObservable
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.tracker.TrackerViewModel
import com.vl.coaching.util.Units
import java.util.Calendar

class BodyTempTrackerViewModel(application: Application) : TrackerViewModel<BodyTempLog, BodyTempGraphLog>(application) {

    /**
     * Holds the graph log that findLogForDate returns for the start of today, or null when it
     * finds none; it is only set when a fresh response arrives for the current type.
     */
    private val _todayBodyTemperatureData = MutableLiveData<BodyTempGraphLog?>()

    val todayBodyTemperatureData: LiveData<BodyTempGraphLog?>
        get() = _todayBodyTemperatureData

    override fun getGraphData(type: String) {
        lastGraphType = type
        // Cached data is shown right away so the graph does not wait, and the request below still
        // runs to refresh it.
        if (graphData[type] != null) observableGraphData.setValue(graphData[type])
        App.getDataLoaderManager().getBodyTempDataGraphData(
            type,
            { response: BodyTempGraphDataResponse? ->
                if (response != null) {
                    graphData[type] = response.graphData
                    // A response for a type the user has since switched away from is cached but
                    // not shown, so a slow earlier request cannot overwrite the current graph.
                    if (type != lastGraphType) return@getBodyTempDataGraphData
                    observableGraphData.setValue(response.graphData)
                    // Start of the current day
                    val date = Calendar.getInstance()
                    // The time is cut back to midnight before the lookup; for example,
                    // 14:35:10.250 today becomes 00:00:00.000 today.
                    date[Calendar.HOUR_OF_DAY] = 0
                    date[Calendar.MINUTE] = 0
                    date[Calendar.SECOND] = 0
                    date[Calendar.MILLISECOND] = 0
                    val today = date.time
                    _todayBodyTemperatureData.setValue(findLogForDate(response.graphData, today))
                }
            },
            { _: Exception? ->
                if (type == lastGraphType && graphData[type] == null) observableGraphData.setValue(null)
            })
    }

    override fun deleteLog(logId: Int) {
        App.getDataLoaderManager().deleteBodyTempLog(
            logId,
            { _: BooleanResultResponse? ->
                logsData.value?.run {
                    deleteLog(logId)
                    // Assigning the value again makes LiveData notify its observers after the
                    // removal.
                    logsData.value = this
                }
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted)
                // The graph is fetched again so it matches the logs after the deletion, using the
                // last requested type.
                getGraphData(lastGraphType)
            },
            { _: Exception? -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted) }
        )
    }

    override fun addLog(newLog: BodyTempLog?) {
        val newManualTemperatureLogParams = BodyTempParams()

        // A null log is still sent, with temperature 0f, instead of being rejected.
        newManualTemperatureLogParams.temperature = newLog?.temperature ?: 0f

        // An empty or missing date is left unset on the params, and notes follow the same rule.
        if (newLog != null && !newLog.date.isNullOrEmpty()) newManualTemperatureLogParams.setDate(newLog.date)

        if (newLog != null && !newLog.notes.isNullOrEmpty()) newManualTemperatureLogParams.setNotes(newLog.notes)

        App.getDataLoaderManager().addBodyTempLog(
            newManualTemperatureLogParams,
            { _: BooleanResultResponse? ->
                getLogs()
                // After a successful add, the log list and the graph for the current type are
                // reloaded before the LogAdded event is posted.
                getGraphData(lastGraphType)
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded)
                // Posts this tracker's type to the shared AddLogObservable, so observers outside
                // this ViewModel learn a log was added.
                AddLogObservable.getInstance().trackerTypeLiveData.postValue(getTrackerType())
            },
            { _: Exception? -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded) }
        )
    }

    fun sendMessageToChat(temperature: Float, notes: String) {
        // The message text is formatted in imperial or metric units according to
        // Units.isImperial(), then sent with the "Temperature" label.
        val messageText = Message.bodyFromTemperature(Units.isImperial(), temperature, notes)
        MessengerManager.get().sendTrackerMessage(messageText, "Temperature")
    }

    override fun getTrackerType() = TrackerType.BodyTempTracker
}
