/*
 * Request body for sending a chat message, turned into JSON by Gson under the names given in each
 * @SerializedName. It carries the sender and recipient user ids, the room id, the text, a
 * recipient id list held as one string, and an attachment uid and type. isAuto and messageId have
 * no annotation, so under Gson's default naming they go out under their field names.
 */
package com.ellator.messenger2.model;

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

    @SerializedName("toUserIdsList")
    private String toUserIdsList;

    @SerializedName("attachmentUID")
    private String attachmentUID;

    @SerializedName("attachmentType")
    private String attachmentType;

    private boolean isAuto;

    private String messageId;

    /**
     * Several String parameters sit next to each other, so swapping two of them still compiles and
     * sends the wrong values. Match the order carefully.
     */
    public SendMessageRequestInputParams(int fromQBUserId, int toQBUserId, String roomId, String text,
                                         String toUserIdsList, String attachmentUID, String attachmentType, boolean isAuto, String messageId) {
        this.fromQBUserId = fromQBUserId;
        this.toQBUserId = toQBUserId;
        this.roomId = roomId;
        this.text = text;
        this.toUserIdsList = toUserIdsList;
        this.attachmentUID = attachmentUID;
        this.attachmentType = attachmentType;
        this.isAuto = isAuto;
        this.messageId = messageId;
    }

    /**
     * Leaves every field at its default. The attachment fields have no setters, so they stay null
     * on instances built this way.
     */
    public SendMessageRequestInputParams() {

    }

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
        return this.toUserIdsList;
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
