/*
 * A single callback that each analytics destination implements to receive events.
 */
package com.ellator.core.analytic;

public interface EventTracker {

    void trackEvent(Event event);

}
