/*
 * Gson holder for an attachment upload response: an attachment ID, a success flag and log text.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachmentBean {

    /**
     * An int, so a missing key leaves it 0.
     */
    @SerializedName("AttachementID")
    @Expose
    private int AttachementID;

    /**
     * Boxed, so it stays null when the JSON has no "Success" key; unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("Success")
    @Expose
    private Boolean Success;

    @SerializedName("MessageLog")
    @Expose
    private String MessageLog;

    public int getAttachementID() {
        return AttachementID;
    }

    public void setAttachementID(int AttachementID) {
        this.AttachementID = AttachementID;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean Success) {
        this.Success = Success;
    }

    public String getMessageLog() {
        return MessageLog;
    }

    public void setMessageLog(String MessageLog) {
        this.MessageLog = MessageLog;
    }

    /**
     * Prints all three fields, including null values as "null".
     */
    @Override
    public String toString() {
        return "AttachmentBean [AttachementID=" + AttachementID + ", Success=" + Success
                + ", MessageLog=" + MessageLog + "]";
    }
}
