/*
 * Stores, reads and deletes analytics event entities through a DAO, and leaves the server upload
 * to subclasses. Inserts and deletes go to one shared single-thread executor, so they leave the
 * caller's thread and run in the order they were submitted. Reads return the DAO's LiveData
 * directly. pushEventToServer loads the events in a time window and passes that list to the
 * subclass's trackEventsOnServer.
 */
package com.ellator.core.analytic.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.ellator.core.analytic.database.dao.EventsDao;
import com.ellator.core.analytic.database.entities.Event;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.api.ApiResponse;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract public class BaseEventsRepository implements EventRepository {
    /**
     * With only one worker thread, an insert submitted before a range delete is always applied
     * before that delete.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private EventsDao eventsDao;

    public BaseEventsRepository(EventsDao eventsDao) {
        this.eventsDao = eventsDao;
    }

    @Override
    public void saveEvent(Event event) {
        Log.i("MOBILE_SESSION", "saveEvent " + event.getAction());
        executor.execute(() -> eventsDao.insertEvent(event));
    }

    @Override
    public LiveData<List<Event>> getEvents(long timeStart, long timeEnd) {
        return eventsDao.loadSessionEvents(timeStart, timeEnd);
    }

    @Override
    public LiveData<ApiResponse<Boolean>> pushEventToServer(long startSessionTimeInMillis, long sessionEndTime, SessionEvents sessionEvents) {
        // switchMap starts a new upload each time the DAO LiveData emits a list for the window and
        // drops the previous upload's LiveData. Nothing is loaded or sent until the returned
        // LiveData is observed.
        return Transformations.switchMap(eventsDao.loadSessionEvents(startSessionTimeInMillis, sessionEndTime), input -> {
            Log.i("MOBILE_SESSION", "get events from db " + input.size());
            return trackEventsOnServer(input, sessionEvents);
        });
    }

    @Override
    public void clear() {
        Log.i("MOBILE_SESSION", "clear events db");
        executor.execute(() -> eventsDao.deleteAll());
    }

    @Override
    public void deleteEvents(long startSessionTimeInMillis, long sessionEndTime) {
        Log.i("MOBILE_SESSION", "Deleting events from local db, start: " + startSessionTimeInMillis + " end: " + sessionEndTime);
        executor.execute(() -> eventsDao.deleteEventsWithinTimeRange(startSessionTimeInMillis, sessionEndTime));
    }

    /**
     * Subclasses turn the loaded events and the session metadata into a server call and report the
     * outcome as a Boolean ApiResponse.
     */
    abstract protected LiveData<ApiResponse<Boolean>> trackEventsOnServer(List<Event> input, SessionEvents sessionEvents);
}
