/*
 * Holds a post's title and body for Gson to write under the Title, Body and AttachmentID keys,
 * with an attachment ID that can be set after construction.
 */
package com.ellator.community.model;

import com.google.gson.annotations.SerializedName;

public class AddPostModel {

    @SerializedName("Title")
    private String title;
    @SerializedName("Body")
    private String body;
    @SerializedName("AttachmentID")
    private int attachmentID;

    public AddPostModel(String title, String body){
        this.title = title;
        this.body = body;
        // Starts at zero until setAttachmentID is called; Gson still writes the zero under
        // AttachmentID.
        this.attachmentID = 0;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(int attachmentID) {
        this.attachmentID = attachmentID;
    }
}
