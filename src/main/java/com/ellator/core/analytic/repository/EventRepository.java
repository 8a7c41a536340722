/*
 * Contract for storing analytics event entities, reading them by time range, uploading one
 * session's events with its metadata, and deleting either all events or those in a time range.
 */
package com.ellator.core.analytic.repository;

import androidx.lifecycle.LiveData;

import com.ellator.core.analytic.database.entities.Event;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.repo.Repository;

import java.util.List;

public interface EventRepository extends Repository<Event> {
    void saveEvent(Event event);
    LiveData<List<Event>> getEvents(long timeStart, long timeEnd);
    LiveData<ApiResponse<Boolean>> pushEventToServer(long startSessionTime, long sessionEndTime, SessionEvents sessionEvents);
    void clear();

    void deleteEvents(long startSessionTimeInMillis, long sessionEndTime);
}
