/*
 * Converts an analytics event into a database entity and hands it to the repository for storage.
 * When the event carries no date, the entity is stamped with the current time.
 */
package com.ellator.core.analytic.platform;

import com.ellator.core.analytic.Event;
import com.ellator.core.analytic.EventTracker;
import com.ellator.core.analytic.repository.EventRepository;

public class PlatformEventTracker implements EventTracker {
    private EventRepository eventRepository;

    public PlatformEventTracker(EventRepository eventRepository){
        this.eventRepository = eventRepository;
    }

    @Override
    public void trackEvent(Event event) {
        eventRepository.saveEvent(convertEvent(event));
    }

    private static com.ellator.core.analytic.database.entities.Event convertEvent(Event event) {
        com.ellator.core.analytic.database.entities.Event _event = new com.ellator.core.analytic.database.entities.Event();
        _event.setAction(event.getAction());
        _event.setCategory(event.getCategory());
        _event.setValue(event.getValue());
        // A date of -1 means the event has no timestamp, so the wall-clock time at conversion is
        // used instead; for example, an event built with -1 is stored with
        // System.currentTimeMillis().
        if(event.getDate()==-1){
            _event.setDate(System.currentTimeMillis());
        } else {
            _event.setDate(event.getDate());
        }
        return _event;
    }

}
