/*
 * Holds a chatbot message's media, reply options and follow-up settings as mapped by Gson, plus a
 * local animation duration. Two checks report, without failing on null, whether reply options or
 * follow-up settings are present.
 */
package com.ellator.messenger2.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ChatbotDataModel {

    @SerializedName("Media")
    private JsonObject media;

    @SerializedName("ReplyOptions")
    private ReplayOptions replayOptions;

    @SerializedName("FollowUpSettings")
    private ChatbotFollowUpSettingsModel followUpSettings;

    /**
     * Starts at 1000 from the field initializer, and Gson keeps it only when the JSON has no
     * animationDuration key.
     */
    private long animationDuration = 1000;

    public JsonObject getMedia() {
        return media;
    }

    public ReplayOptions getReplayOptions() {
        return replayOptions;
    }

    public ChatbotFollowUpSettingsModel getFollowUpSettings() {
        return followUpSettings;
    }

    /**
     * True if the options object, its list, or the list's items are missing.
     */
    public boolean isOptionsArrayEmpty(){
        return replayOptions == null
                || replayOptions.getOptions() == null
                || replayOptions.getOptions().isEmpty();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public boolean haveFollowupSettings(){
        return this.followUpSettings != null;
    }
}
