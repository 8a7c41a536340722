/*
 * Bundles text, a related id and a photo for a group chat post, which Gson serializes under the
 * "Text", "RelatedID" and "Photo" keys.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.Photo;

public class GroupChatInputParam {
    @Expose
    @SerializedName("Photo")
    private Photo photo;
    @Expose
    @SerializedName("RelatedID")
    private int relatedID;
    @Expose
    @SerializedName("Text")
    private String text;

    public GroupChatInputParam() {

    }

    /**
     * Stores the values as given; with the empty constructor instead, relatedID stays 0 and text
     * and photo stay null.
     */
    public GroupChatInputParam(String text, int relatedID, Photo photo) {
        this.text = text;
        this.relatedID = relatedID;
        this.photo = photo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(int relatedID) {
        this.relatedID = relatedID;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

}
