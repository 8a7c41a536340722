/*
 * Holds one chatbot button: its label and a raw JSON action, read by Gson from the keys Text and
 * Action and fixed after construction.
 */
package com.ellator.messenger2.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ChatbotButtonsModel {

    @SerializedName("Text")
    private String text;

    @SerializedName("Action")
    private JsonObject action;

    public ChatbotButtonsModel(String text, JsonObject action) {
        this.text = text;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public JsonObject getAction() {
        return action;
    }

}
