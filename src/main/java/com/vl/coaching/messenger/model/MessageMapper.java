/*
 * Rewrites a message list in place: graph messages not yet wrapped become MessageGraphModel, and
 * graph messages without graph data are removed. All other messages stay as they are. The same
 * list is returned, so it must support removal and replacement.
 */
package com.vl.coaching.messenger.model;

import com.quickblox.core.helper.CollectionsUtil;
import com.ellator.progress.model.TrackerGraphModel;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.MessageGraph;

import java.util.List;
import java.util.ListIterator;

public class MessageMapper {


    public static List<Message> map(List<Message> list) {
        // An empty list is returned untouched.
        if (CollectionsUtil.isEmpty(list)) {
            return list;
        }
        for (ListIterator<Message> iterator = list.listIterator(); iterator.hasNext(); ) {
            Message element = iterator.next();
            // Skips messages that are already wrapped and messages that are not graphs.
            if (element instanceof MessageGraphModel
                    || !(element instanceof MessageGraph)) {
                continue;
            }

            MessageGraph tracker = (MessageGraph) element;
            TrackerGraphModel trackerGraphModel = tracker.getGraphModel();
            if (trackerGraphModel == null || trackerGraphModel.getGraphData() == null) {
                // Removing through the iterator keeps the loop valid and avoids
                // ConcurrentModificationException.
                iterator.remove();
            } else {
                MessageGraphModel model = new MessageGraphModel(tracker);
                iterator.set(model);
            }
        }
        return list;
    }
}
