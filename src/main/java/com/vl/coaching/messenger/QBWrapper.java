/*
 * Converts chat SDK messages into the app's Message objects and back, delegating field copying to
 * QBMessageMapper.INSTANCE. A message whose properties hold a "ChartData" entry becomes a
 * MessageGraphModel built from that JSON and gets type 5; any other message becomes a plain
 * Message. messagesFromQBMessages converts a whole batch, reverses its order, and then gives each
 * message a position within its run of messages from the same sender.
 */
package com.vl.coaching.messenger;

import com.quickblox.chat.model.QBChatMessage;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.qb.QBMessageMapper;
import com.vl.coaching.messenger.model.MessageGraphModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QBWrapper {
    private QBWrapper() {
    }

    public static Message messageFromQBMessage(final int curUserId, QBChatMessage qbChatMessage) {
        Message message;
        if (qbChatMessage.getProperties() != null && qbChatMessage.getProperties().containsKey("ChartData")) {
            String json = (String) qbChatMessage.getProperties().get("ChartData");
            message = new MessageGraphModel(json);
            message.setType(5);
        } else {
            message = new Message();
        }
        QBMessageMapper.INSTANCE.fillMessageFromQBMessage(curUserId, qbChatMessage, message);
        return message;
    }

    public static QBChatMessage QbMessageFromMessage(Message message) {
        return QBMessageMapper.INSTANCE.QbMessageFromMessage(message);
    }

    public static List<Message> messagesFromQBMessages(final int curUserId,
                                                              List<QBChatMessage> messages) {
        List<Message> res = new ArrayList<>(messages.size());
        for (QBChatMessage message : messages) {
            res.add(QBWrapper.messageFromQBMessage(curUserId, message));
        }
        // Reversing flips the SDK order: the last input message ends up at index 0. The time
        // differences below are taken between neighbours in this reversed order.
        Collections.reverse(res);
        // Consecutive messages from the same sender are stacked while the stack spans at most
        // 10 minutes and holds at most 10000 messages.
        long stackDurationMillis = 0;
        int positionInStack = 0;
        // With one sender at 0, 4, 8, 12 and 13 minutes: index 1 gets position 1 (4 min so far),
        // index 2 gets position 2 (8 min), index 3 pushes the total to 12 min and is left unset,
        // and index 4 restarts the count at position 1 (1 min).
        for (int i = 1; i < res.size(); i++) {
            Message prevMsg = res.get(i - 1);
            Message msg = res.get(i);
            if (prevMsg.getSenderId() == msg.getSenderId()) {
                stackDurationMillis += msg.getDateSent() - prevMsg.getDateSent();
                positionInStack++;

                // On either limit both counters reset and the message keeps its default position,
                // so it starts a new stack.
                if (stackDurationMillis > 600000L ||
                        (positionInStack > 10000)) {
                    stackDurationMillis = 0;
                    positionInStack = 0;
                    continue;
                }

                msg.setPositionInStack(positionInStack);
            } else {
                stackDurationMillis = 0;
                positionInStack = 0;
            }
        }
        return res;
    }
}
