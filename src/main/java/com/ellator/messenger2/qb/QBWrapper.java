/*
 * Converts between QuickBlox chat models and the app's Message and ChatAttachment models, taking
 * the session token and API URL from the caller rather than from global singletons. Messages with
 * chart data become MessageGraph objects, and the rest are typed by sender and attachments. The
 * batch conversion also reverses the list and gives each message its position within a run of one
 * sender.
 */
package com.ellator.messenger2.qb;

import android.net.Uri;
import android.text.TextUtils;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.vl.coaching.util.Utils;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.MessageGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Class for wrapping QuickBlox entities.
 */
public final class QBWrapper {

    /**
     * Maps one message for the viewer userId; token and settings are used only to build attachment
     * URLs.
     */
    public static Message messageFromQBMessage(String token, BaseQbChatConnection.Settings settings, int userId, QBChatMessage qbMessage) {

        Message message;
        // A ChartData property turns the message into a MessageGraph holding the raw chart string,
        // typed INCOMING_GRAPH whatever its sender.
        if (qbMessage.getProperties() != null && qbMessage.getProperties().containsKey("ChartData")) {
            MessageGraph messageGraph = new MessageGraph();

            String chartData = (String) qbMessage.getProperties().get("ChartData");
            messageGraph.setTrackerGraphModel(chartData);
            message = messageGraph;
            message.setType(Message.Type.INCOMING_GRAPH);

        } else {
            message = new Message();

            // 4/2: own message with/without attachment, 3/1: incoming message with/without attachment
            boolean hasAttachment = qbMessage.getAttachments() != null && !qbMessage.getAttachments().isEmpty();
            if (userId == qbMessage.getSenderId()) {
                message.setType(hasAttachment ? Message.Type.OUTGOING_ATTACHMENT : Message.Type.OUTGOING);
            } else {
                message.setType(hasAttachment ? Message.Type.INCOMING_ATTACHMENT : Message.Type.INCOMING);
            }

        }


        message.setId(qbMessage.getId());
        message.setDialogId(qbMessage.getDialogId());
        // Seconds to milliseconds: 1500000000 becomes 1500000000000.
        message.setDateSent(qbMessage.getDateSent() * 1000L);

        String messageText = qbMessage.getBody();
        if (!TextUtils.isEmpty(messageText)) {
            // Literal backslash-r pairs are dropped and literal backslash-n pairs become real
            // newlines.
            messageText = messageText.replace("\\r", "").replace("\\n", "\n");
        }
        message.setText(messageText);
        // The message counts as read only when userId is among its read ids.
        message.setRead(qbMessage.getReadIds().contains(userId));
        message.setReadIds(qbMessage.getReadIds());
        message.setDeliveredIds(qbMessage.getDeliveredIds());

        // A missing recipient id leaves the Message's own value in place.
        if (qbMessage.getRecipientId() != null) {
            message.setRecipientId(qbMessage.getRecipientId());
        }
        message.setSenderId(qbMessage.getSenderId());

        message.setProperties(qbMessage.getProperties());

        Collection<QBAttachment> qbAttachments = qbMessage.getAttachments();
        List<ChatAttachment> attachments = chatAttachmentsFromQBAttachments(token, settings,
                qbAttachments != null ? qbAttachments : new ArrayList<QBAttachment>());
        message.setAttachments(attachments);
        return message;
    }

    /**
     * Dates go back to seconds by integer division, so 1500000000999 becomes 1500000000; an empty
     * id is not copied.
     */
    public static QBChatMessage QbMessageFromMessage(Message message) {
        QBChatMessage outgoingMessage = new QBChatMessage();
        if(message.getAttachments() != null) {
            for (ChatAttachment attachment : message.getAttachments()) {
                outgoingMessage.addAttachment(qbAttachmentFromChatAttachment(attachment));
            }
        }

        if (!TextUtils.isEmpty(message.getId())) {
            outgoingMessage.setId(message.getId());
        }
        outgoingMessage.setDialogId(message.getDialogId());
        outgoingMessage.setDateSent(message.getDateSent() / 1000L);
        outgoingMessage.setBody(message.getText());
        outgoingMessage.setSenderId(message.getSenderId());
        outgoingMessage.setRecipientId(message.getRecipientId());

        outgoingMessage.setDeliveredIds(message.getDeliveredIds());
        outgoingMessage.setReadIds(message.getReadIds());

        Map<String, String> properties = message.getProperties();
        if (properties != null) {
            for (Map.Entry<String, String> customProperty: properties.entrySet())
                outgoingMessage.setProperty(customProperty.getKey(), customProperty.getValue());
        }

        return outgoingMessage;
    }

    /**
     * Maps every message, reverses the list, then walks adjacent pairs to set each message's
     * position within its run of one sender.
     */
    public static List<Message> messagesFromQBMessages(String token, BaseQbChatConnection.Settings settings, int userId, List<QBChatMessage> qbMessages) {
        List<Message> messages = new ArrayList<>(qbMessages.size());
        for (QBChatMessage qbMessage : qbMessages) {
            messages.add(messageFromQBMessage(token, settings, userId, qbMessage));
        }

        Collections.reverse(messages);
        // firstMessageTime sums the gaps inside the current run and position counts the run's
        // messages after the first. Both reset when the sender changes or a limit is passed.
        long firstMessageTime = 0;
        int position = 0;
        // Worked example with one sender at 0, 4 and 8 minutes: the second message gets position 1
        // and the third position 2. A fourth at 13 minutes takes the sum past the 600000 ms limit,
        // so the counters reset and it gets no position. A fifth at 14 minutes then gets position
        // 1. The first message of any run never has its position set, and more than 10000 messages
        // also restart the numbering.
        for(int i=1; i<messages.size(); i++) {
            Message prevMessage = messages.get(i-1);
            Message message = messages.get(i);
            if(prevMessage.getSenderId() == message.getSenderId()) {
                firstMessageTime += message.getDateSent() - prevMessage.getDateSent();
                position++;
                if(firstMessageTime > 10 * 60 * 1000 || position > 10000){
                    firstMessageTime = 0;
                    position = 0;
                }
                else {
                    message.setPositionInStack(position);
                }
            } else {
                firstMessageTime = 0;
                position = 0;
            }
        }
        return messages;
    }

    /**
     * With no stored URL, image attachments get the blob URL and all others the download URL, both
     * built from the given API URL and token. A stored URL has its token replaced only when it
     * points at the API host.
     */
    public static ChatAttachment chatAttachmentFromQBAttachment(String token, QBAttachment qbAttachment, BaseQbChatConnection.Settings settings) {
        ChatAttachment attachment = new ChatAttachment();
        attachment.setName(qbAttachment.getName());
        attachment.setId(qbAttachment.getId());

        if (TextUtils.isEmpty(qbAttachment.getUrl())) {
            if(qbAttachment.getType().equals("image")) {
                attachment.setUrl(String.format("%s/blobs/%s?token=%s",
                        settings.getAPIUrl(), qbAttachment.getId(),token));
            }
            else {
                attachment.setUrl(String.format("%s/blobs/%s/download?token=%s",
                        settings.getAPIUrl(), qbAttachment.getId(),token));
            }
        }

        else{
            attachment.setUrl(urlWithToken(qbAttachment.getUrl(), settings.getAPIUrl(), token));
        }
        // The type is always set to photo, so the QuickBlox type is not kept.
        attachment.setType("photo");
        attachment.setSize(qbAttachment.getSize());
        attachment.setContentType(qbAttachment.getContentType());
        return attachment;
    }

    /**
     * Returns url untouched unless its host and scheme equal those of the API URL, ignoring case.
     * Otherwise it passes the parsed URL, the parameter name token and the token to
     * Utils.replaceUriParameter.
     */
    private static String urlWithToken(String url, String apiUrl, String token) {
        Uri uri = Uri.parse(url);
        Uri apiUri = Uri.parse(apiUrl);
        if (apiUri.getHost() == null || !apiUri.getHost().equalsIgnoreCase(uri.getHost())
                || apiUri.getScheme() == null || !apiUri.getScheme().equalsIgnoreCase(uri.getScheme())) {
            return url;
        }
        return Utils.replaceUriParameter(uri, "token", token).toString();
    }

    /**
     * Copies the fields one for one into a new QBAttachment built with the attachment's type.
     */
    public static QBAttachment qbAttachmentFromChatAttachment(ChatAttachment chatAttachment) {
        QBAttachment attachment = new QBAttachment(chatAttachment.getType());
        attachment.setId(chatAttachment.getId());
        attachment.setName(chatAttachment.getName());
        attachment.setContentType(chatAttachment.getContentType());
        attachment.setSize(chatAttachment.getSize());
        attachment.setUrl(chatAttachment.getUrl());
        return attachment;
    }

    /**
     * Expects a non-null collection; the output keeps the input's iteration order.
     */
    public static List<ChatAttachment> chatAttachmentsFromQBAttachments(String token, BaseQbChatConnection.Settings settings, Collection<QBAttachment> qbAttachments) {
        List<ChatAttachment> attachments = new ArrayList<>(qbAttachments.size());
        for (QBAttachment attachment: qbAttachments) {
            attachments.add(chatAttachmentFromQBAttachment(token, attachment, settings));
        }
        return attachments;
    }
}
