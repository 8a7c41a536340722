/*
 * Sends locally stored analytics events to the server on behalf of the base events repository. It
 * attaches the pending database events to the session payload, posts it through the app's API
 * service, and returns LiveData with the server's boolean result.
 */
package com.vl.coaching.repository;

import androidx.lifecycle.LiveData;

import com.ellator.core.analytic.database.dao.EventsDao;
import com.ellator.core.analytic.database.entities.Event;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.analytic.repository.BaseEventsRepository;
import com.ellator.core.api.ApiResponse;
import com.vl.coaching.App;

import java.util.List;

public class PatientEventRepository extends BaseEventsRepository {

    public PatientEventRepository(EventsDao eventsDao) {
        super(eventsDao);
    }

    @Override
    protected LiveData<ApiResponse<Boolean>> trackEventsOnServer(List<Event> eventList,
                                                                    SessionEvents sessionEvents) {
        // Sets the events onto the caller's sessionEvents object before sending, so that object
        // holds them afterwards.
        sessionEvents.setDbEvents(eventList);
        return App.get().getWebServiceProvider().apiService().trackSessionEvents(sessionEvents);
    }
}
