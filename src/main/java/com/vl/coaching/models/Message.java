/*
 * Chat message model holding text, sender and recipient, send time, read and delivery receipts,
 * string properties and attachments. The nested annotations are source-retained constant groups
 * for message kinds, system message kinds, property keys and tracker names. Receipt lists are
 * created lazily and de-duplicated on insert. equals and hashCode rest only on _id.
 */
package com.vl.coaching.models;

import com.ellator.messenger2.model.ChatAttachment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Message {

    /**
     * Type is source-retained, so it only guides the compiler and tools; setType carries the
     * annotation, while Message(int, String) accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int INCOMING = 1;
        int OUTGOING = 2;
        int INCOMING_ATTACHMENT = 3;
        int OUTGOING_ATTACHMENT = 4;
        int INCOMING_GRAPH = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemMessageType {
        int NEW_PROGRAMM_ASSIGNED = 1;
        int COACH_ADDED_TO_CHAT = 2;
        int COACH_DELETED_FROM_CHAT = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageProperty {
        String SYSTEM_MESSAGE_TYPE = "SystemMessageType";
        String TRACKER_MESSAGE = "Tracker";
        String CHART_DATA = "ChartData";
        String MESSAGE_COLOR = "MessageColor";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackerType {
        String TRACKER_WEIGHT = "WEIGHT";
        String TRACKER_FOOD = "Food";
    }

    @Type
    private int type;

    private String text, _id, dialogId;

    /**
     * Holds milliseconds once setDateSent has run, and 0 before that.
     */
    private long dateSent = 0;
    private int positionInStack;
    private boolean isRead;

    private Collection<Integer> readIds, deliveredIds;

    private int recipientId, senderId;

    /**
     * properties has no default, so getProperties returns null until setProperties is called.
     */
    private Map<String, String> properties;

    private List<ChatAttachment> attachments;

    public Message() {
    }

    public Message(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    @Type
    public int getType() {
        return type;
    }

    public String getId() {
        return _id;
    }

    public void setId(String messageId) {
        this._id = messageId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public long getDateSent() {
        return dateSent;
    }

    // Incoming value is in seconds; stored in milliseconds.
    public void setDateSent(long dateSent) {
        // For example, 90 becomes 90000. Passing getDateSent() back into this method multiplies by
        // 1000 a second time.
        this.dateSent = dateSent * 1000;
    }

    public int getPositionInStack() {
        return positionInStack;
    }

    public void setPositionInStack(int positionInStack) {
        this.positionInStack = positionInStack;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public Collection<Integer> getReadIds() {
        // Creates an empty list on first use so callers can add receipts without a null check;
        // later calls return the same list.
        if (readIds == null) {
            readIds = new ArrayList<>();
        }
        return readIds;
    }

    public void setReadId(Integer readId) {
        Collection<Integer> ids = getReadIds();
        // The contains check keeps each id once, so a repeated receipt for id 7 leaves a single
        // entry. The check scans the whole list, so its cost grows with the list's size.
        if (!ids.contains(readId)) {
            ids.add(readId);
        }
    }

    public void setReadIds(Collection<Integer> readIds) {
        // Keeps the given collection itself, and later setReadId calls add to it. Passing null
        // lets the next getReadIds call create a fresh list.
        this.readIds = readIds;
    }

    public Collection<Integer> getDeliveredIds() {
        if (deliveredIds == null) {
            deliveredIds = new ArrayList<>();
        }
        return deliveredIds;
    }

    /**
     * Applies the same lazy creation and de-duplication as setReadId, but to delivery receipts.
     */
    public void setDeliveredId(Integer deliveredId) {
        Collection<Integer> ids = getDeliveredIds();
        if (!ids.contains(deliveredId)) {
            ids.add(deliveredId);
        }
    }

    public void setDeliveredIds(Collection<Integer> deliveredIds) {
        this.deliveredIds = deliveredIds;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public List<ChatAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ChatAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean hasAttachments() {
        // False for a null list as well as an empty one.
        return attachments != null && !attachments.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        // Equality uses only _id, so two messages with the same id are equal even if their text or
        // receipts differ. hashCode uses the same field, which keeps the two consistent for
        // hash-based collections.
        return _id.equals(message._id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    @Override
    public String toString() {
        return "Message{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", _id='" + _id + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", dateSent=" + dateSent +
                ", positionInStack=" + positionInStack +
                ", isRead=" + isRead +
                ", readIds=" + readIds +
                ", deliveredIds=" + deliveredIds +
                ", recipientId=" + recipientId +
                ", senderId=" + senderId +
                ", properties=" + properties +
                ", attachments=" + attachments +
                '}';
    }
}
