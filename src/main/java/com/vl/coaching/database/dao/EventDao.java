/*
 * Routes the EventsDao interface's loadSessionEvents to the abstract getSessionEvents, which a
 * subclass in this package implements with the actual date-range query.
 */
package com.vl.coaching.database.dao;

import androidx.lifecycle.LiveData;

import com.ellator.core.analytic.database.dao.EventsDao;
import com.ellator.core.analytic.database.entities.Event;

import java.util.List;

public abstract class EventDao implements EventsDao {
    @Override
    public LiveData<List<Event>>loadSessionEvents(long startDate, long endDate){
        return getSessionEvents(startDate, endDate);
    }
    abstract LiveData<List<Event>>getSessionEvents(long startDate, long endDate);
}
