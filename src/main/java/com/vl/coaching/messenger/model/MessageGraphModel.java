/*
 * A MessageGraph that also keeps a TrackerGraph parsed from its graph model. It can be built by
 * copying another MessageGraph or from chart JSON. Because setDateSent is overridden to push the
 * date into that graph, each constructor parses the graph before any date is set.
 */
package com.vl.coaching.messenger.model;

import com.ellator.messenger2.model.MessageGraph;
import com.ellator.progress.ProgressViewModel;
import com.ellator.progress.TrackerGraph;

/**
 * Helper class for showing a {@link MessageGraph} together with its parsed {@link TrackerGraph}.
 */
public class MessageGraphModel extends MessageGraph {

    private TrackerGraph trackerGraph;

    /**
     * trackerGraph is parsed before setDateSent on the last line; swapping them would make the
     * override throw NullPointerException.
     */
    MessageGraphModel(MessageGraph message) {
        setId(message.getId());
        setType(message.getType());
        setDialogId(message.getDialogId());
        setText(message.getText());
        setRead(message.isRead());
        setSenderAvatar(message.getSenderAvatar());
        setSenderId(message.getSenderId());
        setSenderFirstName(message.getSenderFirstName());
        setProperties(message.getProperties());
        setAttachments(message.getAttachments());
        trackerGraph = ProgressViewModel.parseTrackerGraph(message.getGraphModel());
        setGraphModel(message.getGraphModel());
        setDateSent(message.getDateSent());
    }

    /**
     * setTrackerGraphModel must run first so that getGraphModel has a value to parse.
     */
    public MessageGraphModel(String json) {
        setTrackerGraphModel(json);
        trackerGraph = ProgressViewModel.parseTrackerGraph(getGraphModel());
    }

    /**
     * Keeps the tracker graph's current date equal to the message's sent date.
     */
    @Override
    public void setDateSent(long dateSent) {
        super.setDateSent(dateSent);
        trackerGraph.setCurrentDate(dateSent);
    }

    public TrackerGraph getTrackerGraph() {
        return trackerGraph;
    }
}
