/*
 * Gson fills these three fields from the IsSaved, FileName and AttachmentID JSON keys. They have
 * getters only, so values come from deserialization and code can only read them.
 */
package com.ellator.community.model;

import com.google.gson.annotations.SerializedName;

public class AddAttachmentModel {
    @SerializedName("IsSaved")
    private boolean isSaved;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("AttachmentID")
    private int attachmentID;

    public boolean isSaved() {
        return isSaved;
    }

    public String getFileName() {
        return fileName;
    }

    public int getAttachmentID() {
        return attachmentID;
    }
}
