/*
 * Converts messages and attachments in both directions between QuickBlox chat models and the app's
 * Message and ChatAttachment models. Incoming conversion classifies each message by chart data,
 * sender and attachments, and rescales timestamps. It rebuilds attachment URLs from the session
 * token and the API endpoint, both read from QuickBlox singletons. Outgoing conversion copies
 * attachments first, then ids, dates, text, receipts and custom properties.
 */
package com.ellator.messenger2.qb;

import android.net.Uri;
import android.text.TextUtils;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.vl.coaching.util.Utils;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * QuickBlox entity mapper
 */
public class QBEntityMapper {


    /**
     * Both templates take, in order, the API endpoint, the blob id and the session token; the
     * photo form adds a download segment.
     */
    private static final String ATTACHMENT_PHOTO_URL_TEMPLATE_URL = "%s/blobs/%s/download?token=%s";
    private static final String ATTACHMENT_IMAGE_URL_TEMPLATE_URL = "%s/blobs/%s?token=%s";

    /**
     * Maps one QuickBlox message as seen by the viewer userId, which decides the incoming or
     * outgoing type and the read flag.
     */
    static Message messageFromQBMessage(int userId, QBChatMessage qbMessage) {

        Message message;
        // Any message carrying a ChartData property is typed OUTGOING_GRAPH, whatever its sender
        // or attachments.
        if (qbMessage.getProperties() != null && qbMessage.getProperties().containsKey("ChartData")) {

            String chartData = (String) qbMessage.getProperties().get("ChartData");
            message = new Message();
            message.setType(Message.Type.OUTGOING_GRAPH);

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
        // QuickBlox dates are in seconds and Message holds milliseconds, so 1500000000 becomes
        // 1500000000000.
        message.setDateSent(qbMessage.getDateSent() * 1000L);

        String messageText = qbMessage.getBody();
        if (!TextUtils.isEmpty(messageText)) {
            // Turns escaped line breaks into real ones. Each literal backslash-r pair is dropped
            // and each literal backslash-n pair becomes a newline, so one\r\ntwo written with real
            // backslashes ends up as one, a newline, two.
            messageText = messageText.replace("\\r", "").replace("\\n", "\n");
        }
        message.setText(messageText);
        // The viewer counts as having read the message only if userId appears among its read ids.
        message.setRead(qbMessage.getReadIds().contains(userId));
        message.setReadIds(qbMessage.getReadIds());
        message.setDeliveredIds(qbMessage.getDeliveredIds());

        // Only a present recipient id is copied; otherwise the Message keeps its existing value.
        if (qbMessage.getRecipientId() != null) {
            message.setRecipientId(qbMessage.getRecipientId());
        }
        message.setSenderId(qbMessage.getSenderId());

        message.setProperties(qbMessage.getProperties());

        // chatAttachmentsFromQBAttachments iterates the collection, so a null collection is
        // passed on as an empty one.
        Collection<QBAttachment> qbAttachments = qbMessage.getAttachments();
        List<ChatAttachment> attachments = chatAttachmentsFromQBAttachments(
                qbAttachments != null ? qbAttachments : new ArrayList<QBAttachment>());
        message.setAttachments(attachments);
        return message;
    }

    /**
     * Builds a QuickBlox message from a Message; an empty or null id is not copied.
     */
    public static QBChatMessage QbMessageFromMessage(Message message) {
        QBChatMessage outgoingMessage = new QBChatMessage();
        if (message.getAttachments() != null) {
            for (ChatAttachment attachment : message.getAttachments()) {
                outgoingMessage.addAttachment(qbAttachmentFromChatAttachment(attachment));
            }
        }

        if (!TextUtils.isEmpty(message.getId())) {
            outgoingMessage.setId(message.getId());
        }
        outgoingMessage.setDialogId(message.getDialogId());
        // Milliseconds go back to seconds by integer division, which loses the sub-second part:
        // 1500000000999 becomes 1500000000.
        outgoingMessage.setDateSent(message.getDateSent() / 1000L);
        outgoingMessage.setBody(message.getText());
        outgoingMessage.setSenderId(message.getSenderId());
        outgoingMessage.setRecipientId(message.getRecipientId());

        outgoingMessage.setDeliveredIds(message.getDeliveredIds());
        outgoingMessage.setReadIds(message.getReadIds());

        Map<String, String> properties = message.getProperties();
        if (properties != null) {
            for (Map.Entry<String, String> customProperty : properties.entrySet())
                outgoingMessage.setProperty(customProperty.getKey(), customProperty.getValue());
        }

        return outgoingMessage;
    }

    /**
     * Maps each message in input order with the same viewer id; unlike the QBWrapper variant, it
     * neither reverses the list nor sets stack positions.
     */
    public static List<Message> messagesFromQBMessages(int userId, ArrayList<QBChatMessage> qbMessages) {
        List<Message> messages = new ArrayList<>(qbMessages.size());
        for (QBChatMessage qbMessage : qbMessages) {
            messages.add(messageFromQBMessage(userId, qbMessage));
        }
        return messages;
    }

    public static ChatAttachment chatAttachmentFromQBAttachment(QBAttachment qbAttachment) {
        ChatAttachment attachment = new ChatAttachment();
        attachment.setName(qbAttachment.getName());
        attachment.setId(qbAttachment.getId());

        // With no stored URL, one is built from a template: type image uses the plain blob URL and
        // every other type uses the download URL. A stored URL instead goes through urlWithToken.
        String token = QBSessionManager.getInstance().getToken();
        if (TextUtils.isEmpty(qbAttachment.getUrl())) {
            if(qbAttachment.getType().equals("image")) {
                attachment.setUrl(String.format(ATTACHMENT_IMAGE_URL_TEMPLATE_URL,
                        QBSettings.getInstance().getApiEndpoint(), qbAttachment.getId(),token));
            }
            else {
                attachment.setUrl(String.format(ATTACHMENT_PHOTO_URL_TEMPLATE_URL,
                        QBSettings.getInstance().getApiEndpoint(), qbAttachment.getId(),token));
            }
        }

        else{
            attachment.setUrl(urlWithToken(qbAttachment.getUrl(),
                    QBSettings.getInstance().getApiEndpoint(), token));
        }
        // Every mapped attachment gets type photo regardless of its QuickBlox type, and
        // qbAttachmentFromChatAttachment sends that type back.
        attachment.setType("photo");
        attachment.setSize(qbAttachment.getSize());
        attachment.setContentType(qbAttachment.getContentType());
        return attachment;
    }

    /**
     * Returns url unchanged unless its host and scheme both match the API endpoint, compared
     * ignoring case. Only then is the parsed URL passed, with the name token and the session
     * token, to Utils.replaceUriParameter. An https endpoint therefore does not match an http URL
     * on the same host.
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
     * Copies the fields across one for one; the ChatAttachment type goes into the QBAttachment
     * constructor.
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
     * The collection must be non-null; each attachment is mapped with the current session token
     * and the output keeps the input's order.
     */
    public static List<ChatAttachment> chatAttachmentsFromQBAttachments(Collection<QBAttachment> qbAttachments) {
        List<ChatAttachment> attachments = new ArrayList<>(qbAttachments.size());
        for (QBAttachment attachment : qbAttachments) {
            attachments.add(chatAttachmentFromQBAttachment(attachment));
        }
        return attachments;
    }
}
