/*
 * Gson model of a photo attachment save result: the attachment id, a saved flag, a log message,
 * the photo URL and the file name.
 */
package com.ellator.messenger2.internal.model;

import com.google.gson.annotations.SerializedName;
import com.ellator.messenger2.internal.mapper.RMDYChatApiUtils;

@SuppressWarnings("WeakerAccess")
public class AttachPhotoModel {

    @SerializedName("AttachementID")
    int attachementID;
    /**
     * The JSON IsSaved flag is exposed through isSuccess and setSuccess.
     */
    @SerializedName("IsSaved")
    boolean success;
    @SerializedName("MessageLog")
    String messageLog;
    @SerializedName("PhotoUrl")
    String url;
    @SerializedName("FileName")
    String fileName;

    public int getAttachementID() {
        return attachementID;
    }

    public void setAttachementID(int attachementID) {
        this.attachementID = attachementID;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessageLog() {
        return messageLog;
    }

    public void setMessageLog(String messageLog) {
        this.messageLog = messageLog;
    }

    /**
     * Ignores the stored url and builds the relative Chat/Attachment path from fileName instead; a
     * null fileName is formatted as the text null.
     */
    public String getUrl() {
        return RMDYChatApiUtils.relateAttachUrl(getFileName());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
