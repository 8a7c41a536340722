/*
 * Gson model of one chat message from the server: sender, owner, text, read flags, send time and a
 * string-keyed custom data map. The DataType constants name the values the mapper parses from the
 * map's DataType entry, and CustomDataContract names the map's keys. The send time is stored as
 * the raw string and parsed on each read.
 */
package com.ellator.messenger2.internal.model;

import com.google.gson.annotations.SerializedName;
import com.ellator.core.utils.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class RMDYMessageResponse {

    /**
     * A source-retention annotation used only to hold int constants. The mapper also handles
     * DataType strings "6" and "7", which have no constant here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
        int TEXT = 1;
        int ATTACHMENT = 2;
        int EXT_ATTACHMENT = 3;
        int CHART = 4;
        int FILE = 5;
    }

    @SerializedName("ChatOwnerUserID")
    int ownerUserID;
    @SerializedName("SenderUserID")
    int senderId;
    @SerializedName("Text")
    String text;
    @SerializedName("CustomData")
    Map<String, String> customData;
    /**
     * MessageDataTypeLUT is a separate JSON field; the mapper reads the type from the customData
     * DataType entry, not from here.
     */
    @SerializedName("MessageDataTypeLUT")
    int dateTypeLUT;
    @SerializedName("MessageID")
    int id;
    @SerializedName("ReadByCoach")
    boolean isReadByCoach;
    @SerializedName("ReadByPatient")
    boolean isReadByPatientYN;
    /**
     * Kept as the raw string; getSentDate parses it through DateUtils on every call, and no Date
     * is cached.
     */
    @SerializedName("SentDate")
    String sentDate;
    @SerializedName("SenderAvatarUrl")
    String senderAvatar;
    @SerializedName("SenderPhotoID")
    int senderPhotoId;
    @SerializedName("SenderFirstName")
    String senderFirstName;

    public int getOwnerUserID() {
        return ownerUserID;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public int getDateTypeLUT() {
        return dateTypeLUT;
    }

    public int getId() {
        return id;
    }

    public boolean isReadByCoach() {
        return isReadByCoach;
    }

    public boolean isReadByPatientYN() {
        return isReadByPatientYN;
    }

    public Date getSentDate() {
        return DateUtils.parseFullDateMillis(sentDate);
    }

    public void setOwnerUserID(int ownerUserID) {
        this.ownerUserID = ownerUserID;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Accepts only a HashMap, although the field and the getter use the Map type.
     */
    public void setCustomData(HashMap<String, String> customData) {
        this.customData = customData;
    }

    public void setDateTypeLUT(int dateTypeLUT) {
        this.dateTypeLUT = dateTypeLUT;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReadByCoach(boolean readByCoach) {
        isReadByCoach = readByCoach;
    }

    public void setReadByPatientYN(boolean readByPatientYN) {
        isReadByPatientYN = readByPatientYN;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    /**
     * Writes into the existing map and creates none, so it throws NullPointerException if
     * customData was never set.
     */
    public void setData(String key, String data) {
        customData.put(key, data);
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public int getSenderPhotoId() {
        return senderPhotoId;
    }

    public String getSenderFirstName() {
        return senderFirstName;
    }

    @Override
    public String toString() {
        // The avatar URL, photo id and first name are left out of this text.
        return "RMDYMessageResponse{" +
                "ownerUserID=" + ownerUserID +
                ", senderId=" + senderId +
                ", text='" + text + '\'' +
                ", customData=" + customData +
                ", dateTypeLUT=" + dateTypeLUT +
                ", id=" + id +
                ", isReadByCoach=" + isReadByCoach +
                ", isReadByPatientYN=" + isReadByPatientYN +
                ", sentDate='" + sentDate + '\'' +
                '}';
    }

    /**
     * Keys of the customData map. DATA_TYPE holds a decimal DataType value as a string, and DATA
     * holds the payload, such as a file name, chart data or chatbot JSON.
     */
    public interface CustomDataContract {
        String CUSTOM_DATA = "CustomData";
        String ORIGIN_TYPE = "OriginType";
        String DATA_TYPE = "DataType";
        String DATA = "Data";
    }
}
