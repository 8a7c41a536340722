/*
 * Message with a tracker graph whose current date is set to the message's send time, in
 * milliseconds, after conversion.
 */
package com.vl.coaching.models;

import com.vl.coaching.models.Graph.TrackerGraph;

public class MessageGraph extends Message {

    private TrackerGraph trackerGraph;

    @Override
    public void setDateSent(long dateSent) {
        super.setDateSent(dateSent);
        trackerGraph.setCurrentDate(getDateSent());
    }

    public TrackerGraph getTrackerGraph() {
        return trackerGraph;
    }
}
