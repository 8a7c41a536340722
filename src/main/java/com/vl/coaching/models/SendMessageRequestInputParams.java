/*
 * Carries the parameters for sending one chat message, filled either all at once through the full
 * constructor or piece by piece through setters. Gson maps the seven annotated fields to the JSON
 * keys listed on them. The two attachment fields have getters but no setters, so in code they can
 * only be given through the full constructor.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.SerializedName;

public class SendMessageRequestInputParams {

    @SerializedName("fromQBUserId")
    private int fromQBUserId;

    @SerializedName("toQBUserId")
    private int toQBUserId;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("text")
    private String text;

    /**
     * Recipients are kept as one String rather than a collection; this class neither builds nor
     * parses that String.
     */
    @SerializedName("toUserIdsList")
    private String toUserIdsList;

    @SerializedName("attachmentUID")
    private String attachmentUID;

    @SerializedName("attachmentType")
    private String attachmentType;

    private boolean isAuto;

    private String messageId;

    /**
     * The last argument, qbMessageId, is stored in messageId. Most neighbouring parameters are
     * Strings, so swapping two of them still compiles and goes unnoticed.
     */
    public SendMessageRequestInputParams(int fromQBUserId, int toQBUserId, String roomId, String text,
                                         String toUserIdsList, String attachmentUID, String attachmentType,
                                         boolean isAuto, String qbMessageId) {
        this.fromQBUserId = fromQBUserId;
        this.toQBUserId = toQBUserId;
        this.roomId = roomId;
        this.text = text;
        this.toUserIdsList = toUserIdsList;
        this.attachmentUID = attachmentUID;
        this.attachmentType = attachmentType;
        this.isAuto = isAuto;
        this.messageId = qbMessageId;
    }

    /**
     * Leaves the ints at 0, isAuto false and every String null until the setters run.
     */
    public SendMessageRequestInputParams() {}

    public int getFromQBUserId() {
        return fromQBUserId;
    }

    public void setFromQBUserId(int fromQBUserId) {
        this.fromQBUserId = fromQBUserId;
    }

    public int getToQBUserId() {
        return toQBUserId;
    }

    public void setToQBUserId(int toQBUserId) {
        this.toQBUserId = toQBUserId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getToUserIdsList() {
        return toUserIdsList;
    }

    public void setToUserIdsList(String toUserIdsList) {
        this.toUserIdsList = toUserIdsList;
    }

    public String getAttachmentUID() {
        return attachmentUID;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
