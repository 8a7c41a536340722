/*
 * Implements the event DAO with Room's runtime classes: an insert-or-replace adapter, a
 * delete-by-id adapter, two reusable delete statements and a live query over the events table.
 * Every write first asserts it is not inside a suspending transaction, then runs between
 * beginTransaction and endTransaction, so an exception before setTransactionSuccessful rolls the
 * write back. Shared statements are acquired before the transaction and released in finally after
 * it ends, so they return to the pool even on failure. Reads go through getSessionEvents, whose
 * LiveData re-runs its query whenever the events table is invalidated.
 */
package com.vl.coaching.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellator.core.analytic.database.entities.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl extends EventDao {
    // The database every adapter and statement is tied to; it also owns the transactions and the
    // invalidation tracker used below.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;
    private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteEventsWithinTimeRange;

    public EventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id: an Event with
        // id 0 becomes a new row, while one with id 5 replaces any existing row 5 through OR
        // REPLACE.
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `events` (`id`,`category`,`value`,`action`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCategory());
                stmt.bindLong(3, value.getValue());
                stmt.bindLong(4, value.getAction());
                stmt.bindLong(5, value.getDate());
            }
        };
        // Deletes match on id only, so the other fields of the passed events play no part.
        this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
            public String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // SharedSQLiteStatement reuses one compiled statement across calls while it is not in use,
        // handed out through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "Delete FROM events";
            }
        };
        this.__preparedStmtOfDeleteEventsWithinTimeRange = new SharedSQLiteStatement(__db) {
            // BETWEEN is inclusive at both ends: with 100 and 200, rows dated 100 and 200 are
            // removed too; if start is greater than end nothing matches.
            public String createQuery() {
                return "Delete FROM events WHERE date BETWEEN ? AND ?";
            }
        };
    }

    public void insertEvent(final Event event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfEvent.insert(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    // All events in the list are deleted in one transaction, so a throw leaves every row in place;
    // an empty list commits with no change.
    public void delete(final List<Event> eventsToDelete) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfEvent.handleMultiple(eventsToDelete);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            // Removes every row in events; this statement has no bound values.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    public void deleteEventsWithinTimeRange(final long startDate, final long endDate) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteEventsWithinTimeRange.acquire();
        // Values are bound before the transaction starts; the caller's argument order decides the
        // lower and upper bounds.
        _stmt.bindLong(1, startDate);
        _stmt.bindLong(2, endDate);
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteEventsWithinTimeRange.release(_stmt);
        }

    }

    // The range is bound once, when the LiveData is built; later changes to the events table
    // re-run call() with these same bounds.
    LiveData<List<Event>> getSessionEvents(final long startDate, final long endDate) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from events WHERE date BETWEEN ? AND ?", 2);
        _statement.bindLong(1, startDate);
        _statement.bindLong(2, endDate);
        // The false argument runs the query outside a transaction; the table name array tells the
        // invalidation tracker which writes trigger a reload.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"events"}, false, new Callable<List<Event>>() {
            // The pooled query is released only when the callable is garbage collected, since the
            // LiveData may call it again at any time.
            protected void finalize() {
                _statement.release();
            }

            public List<Event> call() throws Exception {
                Cursor _cursor = DBUtil.query(EventDao_Impl.this.__db, _statement, false, null);

                List<Event> _result;
                try {
                    // Columns are looked up by name, so a missing column throws instead of reading
                    // the wrong data.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    // Sized to the row count; an empty range yields an empty list, not null. Rows
                    // keep the cursor's order, which the query does not fix with ORDER BY.
                    _result = new ArrayList<Event>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Event _item;
                        _item = new Event();
                        // id, category, value and action are read as int and date as long.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
                        _item.setValue(_cursor.getInt(_cursorIndexOfValue));
                        _item.setAction(_cursor.getInt(_cursorIndexOfAction));
                        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Reports that this DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
