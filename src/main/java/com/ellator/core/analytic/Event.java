package com.ellator.core.analytic;

/**
 * One analytics event, e.g. the length of a call: category Call, action VideoCall or AudioCall,
 * value the duration in seconds. A date of -1 means no timestamp was given.
 */
public class Event {
    private final int category;
    private final int action;
    private final int value;
    private final long date;

    public Event(@Category int category, @Action int action, int value) {
        this.category = category;
        this.action = action;
        this.value = value;
        this.date = -1;
    }

    public int getCategory() {
        return category;
    }

    public int getAction() {
        return action;
    }

    public int getValue() {
        return value;
    }

    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Event{" +
                "category=" + category +
                ", action=" + action +
                ", value=" + value +
                ", date=" + date +
                '}';
    }
}
