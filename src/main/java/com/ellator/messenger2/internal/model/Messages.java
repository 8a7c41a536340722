/*
 * Gson wrapper that reads the JSON Messages array into a list of message responses; the list stays
 * null when the key is absent.
 */
package com.ellator.messenger2.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Messages {
    @SerializedName("Messages")
    List<RMDYMessageResponse> messages;

    public List<RMDYMessageResponse> getMessages() {
        return messages;
    }

    public void setMessages(List<RMDYMessageResponse> messages) {
        this.messages = messages;
    }
}
