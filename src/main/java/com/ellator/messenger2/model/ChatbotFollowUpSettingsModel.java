/*
 * Holds a chatbot follow-up timeout and raw related-event JSON, turning them into milliseconds and
 * into a ChatRelatedEventModel on request.
 */
package com.ellator.messenger2.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ChatbotFollowUpSettingsModel {

    @SerializedName("TimeoutSeconds")
    private int timoeutSeconds;

    @SerializedName("RelatedEvent")
    private JsonObject relatedEvent;

    /**
     * Seconds below 1 are raised to 1, so 0 gives 1000 and 5 gives 5000.
     */
    public int getTimeoutMilliSeconds() {
        return (timoeutSeconds < 1 ? 1 : timoeutSeconds) * 1000;
    }

    /**
     * Parses the stored JSON again on each call and returns a new object each time.
     */
    public ChatRelatedEventModel getRelatedEvent() {
        if (relatedEvent == null){
            return null;
        }

        return new GsonBuilder()
                .create()
                .fromJson(relatedEvent.toString(), ChatRelatedEventModel.class);
    }
}
