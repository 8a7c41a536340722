/*
 * Holds a chat room's view of its owner, plus counters, media permissions, sentiment and links,
 * set once through the constructor and read only through getters. It moves between Android
 * components as a Parcel. Two rooms are equal when their owner user ids match, so collections
 * treat rooms with the same owner as duplicates whatever their other fields hold.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ChatRoom implements Parcelable {

    private int ownerUserID;
    private String ownerUserName;
    private int ownerPhotoID;
    private String ownerAvatarUrl;
    private int unreadMessagesCount;
    private String CmsPopupLink;
    private String ownerFirstName;
    private String ownerLastName;
    private boolean allowAudio;
    private boolean allowVideo;
    private int alertsCount;
    private int todoCounter;
    private double averageSentiment;
    private String patientLink;

    /**
     * Takes every field in declaration order. Nothing is checked, so null strings and negative
     * counts are stored as given.
     */
    public ChatRoom(
        int ownerUserID,
        String ownerUserName,
        int ownerPhotoID,
        String ownerAvatarUrl,
        int unreadMessagesCount,
        String CmsPopupLink,
        String ownerFirstName,
        String ownerLastName,
        boolean allowAudio,
        boolean allowVideo,
        int alertsCount,
        int todoCounter,
        double averageSentiment,
        String patientLink
        ) {
        this.ownerUserID = ownerUserID;
        this.ownerUserName = ownerUserName;
        this.ownerPhotoID = ownerPhotoID;
        this.ownerAvatarUrl = ownerAvatarUrl;
        this.unreadMessagesCount = unreadMessagesCount;
        this.CmsPopupLink = CmsPopupLink;
        this.ownerFirstName = ownerFirstName;
        this.ownerLastName = ownerLastName;
        this.allowAudio = allowAudio;
        this.allowVideo = allowVideo;
        this.alertsCount = alertsCount;
        this.todoCounter = todoCounter;
        this.averageSentiment = averageSentiment;
        this.patientLink = patientLink;
    }

    public int getOwnerUserID() {
        return ownerUserID;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public int getOwnerPhotoID() {
        return ownerPhotoID;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public String getCmsPopupLink() {
        return CmsPopupLink;
    }

    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    public String getOwnerLastName() {
        return ownerLastName;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public int getAlertsCount() {
        return alertsCount;
    }

    public int getTodoCounter() {
        return todoCounter;
    }

    public double getAverageSentiment() {
        return averageSentiment;
    }

    public String getPatientLink() {
        return patientLink;
    }

    /**
     * Joins first and last name with one space, so "Ann" and "Lee" give "Ann Lee". String.format
     * writes a null part as the text null.
     */
    public String getOwnerFullName() {
        return String.format("%s %s", ownerFirstName, ownerLastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order. The Parcel constructor must read the same sequence, because
     * values are matched only by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ownerUserID);
        dest.writeString(this.ownerUserName);
        dest.writeInt(this.ownerPhotoID);
        dest.writeString(this.ownerAvatarUrl);
        dest.writeInt(this.unreadMessagesCount);
        dest.writeString(this.CmsPopupLink);
        dest.writeString(this.ownerFirstName);
        dest.writeString(this.ownerLastName);
        // Each flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.allowAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.alertsCount);
        dest.writeInt(this.todoCounter);
        dest.writeDouble(this.averageSentiment);
        dest.writeString(this.patientLink);
    }

    /**
     * Mirrors writeToParcel field by field, so a new field must go at the same position in both
     * methods.
     */
    protected ChatRoom(Parcel in) {
        this.ownerUserID = in.readInt();
        this.ownerUserName = in.readString();
        this.ownerPhotoID = in.readInt();
        this.ownerAvatarUrl = in.readString();
        this.unreadMessagesCount = in.readInt();
        this.CmsPopupLink = in.readString();
        this.ownerFirstName = in.readString();
        this.ownerLastName = in.readString();
        this.allowAudio = in.readByte() != 0;
        this.allowVideo = in.readByte() != 0;
        this.alertsCount = in.readInt();
        this.todoCounter = in.readInt();
        this.averageSentiment = in.readDouble();
        this.patientLink = in.readString();
    }

    /**
     * Lets Android rebuild ChatRoom objects and arrays from Parcels through the Parcel
     * constructor.
     */
    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel source) {
            return new ChatRoom(source);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };

    /**
     * Lists every field, including the links, for logging and debugging.
     */
    @Override
    public String toString() {
        return "ChatRoom{" +
            "ownerUserID=" + ownerUserID +
            ", ownerUserName='" + ownerUserName + '\'' +
            ", ownerPhotoID=" + ownerPhotoID +
            ", ownerAvatarUrl='" + ownerAvatarUrl + '\'' +
            ", unreadMessagesCount=" + unreadMessagesCount +
            ", CmsPopupLink=" + CmsPopupLink +
            ", ownerFirstName='" + ownerFirstName + '\'' +
            ", ownerLastName='" + ownerLastName + '\'' +
            ", allowAudio=" + allowAudio +
            ", allowVideo=" + allowVideo +
            ", alertsCount=" + alertsCount +
            ", todoCounter=" + todoCounter +
            ", averageSentiment=" + averageSentiment +
            ", patientLink='" + patientLink + '\'' +
            '}';
    }

    /**
     * Compares only ownerUserID, the same field hashCode uses, which keeps the equals and hashCode
     * contract. Two rooms that differ in counts or names are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatRoom chatRoom = (ChatRoom) o;
        return ownerUserID == chatRoom.ownerUserID;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the id in an array, so the result is 31 + ownerUserID rather than the
        // id itself; for id 5 it is 36.
        return Objects.hash(ownerUserID);
    }
}
