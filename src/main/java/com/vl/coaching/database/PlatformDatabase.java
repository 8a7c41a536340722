package com.vl.coaching.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ellator.core.analytic.database.dao.EventsDao;
import com.ellator.core.analytic.database.entities.Event;

/**
 * The app's local Room database ("platform_db", built in App): the analytics events of the
 * current and unsent sessions.
 */
@Database(entities = {Event.class}, version = 1, exportSchema = false)
public abstract class PlatformDatabase extends RoomDatabase {

    public abstract EventsDao eventsDao();
}
