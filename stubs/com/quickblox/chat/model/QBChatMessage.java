// Stand-in for the QuickBlox Android SDK 3.x (not served here): a chat message; collections are never null.
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain in-memory message record: setReadIds and setDeliveredIds copy what they are given and turn
 * null into an empty list, while the properties map and attachment list are final and handed out
 * live, so callers change them in place.
 */
public class QBChatMessage {
    private String id;
    private String dialogId;
    private long dateSent;
    private String body;
    private Integer senderId;
    private Integer recipientId;
    private boolean markable;
    private Collection<Integer> readIds = new ArrayList<>();
    private Collection<Integer> deliveredIds = new ArrayList<>();
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final Collection<QBAttachment> attachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    /** Seconds since the epoch. */
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public Collection<Integer> getReadIds() {
        return readIds;
    }

    public void setReadIds(Collection<Integer> readIds) {
        this.readIds = readIds == null ? new ArrayList<>() : new ArrayList<>(readIds);
    }

    public Collection<Integer> getDeliveredIds() {
        return deliveredIds;
    }

    public void setDeliveredIds(Collection<Integer> deliveredIds) {
        this.deliveredIds = deliveredIds == null ? new ArrayList<>() : new ArrayList<>(deliveredIds);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public boolean isMarkable() {
        return markable;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    @Override
    public String toString() {
        return "QBChatMessage{id=" + id + ", dialogId=" + dialogId + ", senderId=" + senderId + ", body=" + body + "}";
    }
}
