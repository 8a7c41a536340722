/*
 * Room data access for the events table, letting callers insert single rows, read or delete the
 * rows of one session's time window, or clear the table.
 */
package com.ellator.core.analytic.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.ellator.core.analytic.database.entities.Event;

import java.util.List;

@Dao
public interface EventsDao {
    @Insert
    void insertEvent(Event event);

    /**
     * Both bounds are inclusive, and Room re-emits the LiveData whenever the events table changes.
     */
    @Query("SELECT * FROM events where Date >= :sessionStartMillis and Date <= :sessionEndMillis")
    LiveData<List<Event>> loadSessionEvents(long sessionStartMillis, long sessionEndMillis);

    @Query("DELETE FROM events where Date >= :sessionStartMillis and Date <= :sessionEndMillis")
    void deleteEventsWithinTimeRange(long sessionStartMillis, long sessionEndMillis);

    @Query("DELETE FROM events")
    void deleteAll();

    /**
     * Room matches the rows to delete by primary key.
     */
    @Delete
    void delete(List<Event> events);
}
