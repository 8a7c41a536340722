/*
 * Receives analytics events through one shared instance, logs each to Crashlytics and Timber, then
 * forwards it to every registered tracker in the order they were added.
 */
package com.ellator.core.analytic;

import com.ellator.core.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AnalyticsManager implements EventTracker {

    private static final AnalyticsManager instance = new AnalyticsManager();

    /**
     * Plain unsynchronized list: adding the same tracker twice delivers each event to it twice,
     * and adding or removing a tracker from inside trackEvent throws
     * ConcurrentModificationException.
     */
    private List<EventTracker> trackers = new ArrayList<>();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void addTracker(EventTracker tracker) {
        trackers.add(tracker);
    }

    public void removeTracker(EventTracker tracker) {
        trackers.remove(tracker);
    }

    @Override
    public void trackEvent(Event event) {
        // Logging happens even when no tracker is registered.
        CrashlyticsLogger.log("EVENT", event.toString());
        Timber.tag("Event Tracked").e(event.toString());
        for (EventTracker tracker: trackers) {
            tracker.trackEvent(event);
        }
    }
}
