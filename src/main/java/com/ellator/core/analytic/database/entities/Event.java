/*
 * Room entity for one analytics event row: Room creates instances with the no-argument
 * constructor, fills each private column through its setter and reads it back through its getter.
 */
package com.ellator.core.analytic.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored analytics event, row of the "events" table. date is in epoch milliseconds.
 */
@Entity(tableName = "events")
public class Event {
    /**
     * Left at 0 on a new instance so Room generates the key on insert; setId matters only for rows
     * read back or updated.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int category;
    private int value;
    private int action;
    private long date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Lists every column, id included, for logging.
     */
    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", category=" + category +
                ", value=" + value +
                ", action=" + action +
                ", date=" + date +
                '}';
    }
}
