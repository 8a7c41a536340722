package com.ellator.messenger2.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson body of a message sent to Chat/Users/{patientID}/Message. CustomData uses the same keys as
 * on receipt (DataType, Data).
 */
@SuppressWarnings("WeakerAccess")
public class RMDYMessageSendModel {

    @SerializedName("Text")
    String text;
    @SerializedName("MsgType")
    int msgType;
    @SerializedName("CustomData")
    Map<String, String> customData;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }
}
