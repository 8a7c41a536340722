/*
 * ChatRoom subtype that adds an XMPP room JID, a QB user id and a room id string to the common
 * room fields, which go to the superclass. Parceling writes and reads these three fields after the
 * superclass data. The order in writeToParcel must therefore match the Parcel constructor exactly,
 * or the values are read into the wrong fields.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QbChatRoom extends ChatRoom {

    private String xmppRoomJid;
    private int qBUserID;
    private String roomID;

    public QbChatRoom(int id, String name, int ownerId, String ownerUserName, int chatRoomTypeInt,
                      String photoUrl, String lastParticipantAddedDate, String lastMessageDateSent,
                      boolean hasUnreadMessages, boolean muteRoomMessages, int participantsCount,
                      int dialogsUnreadMessagesCount, double roomSortValue, String roomType, String xmppRoomJid, int qBUserID,
                      String roomID) {
        super(id, name, ownerId, ownerUserName, chatRoomTypeInt, photoUrl, lastParticipantAddedDate,
                lastMessageDateSent, hasUnreadMessages, muteRoomMessages, participantsCount,
                dialogsUnreadMessagesCount, roomSortValue, roomType);
        this.xmppRoomJid = xmppRoomJid;
        this.qBUserID = qBUserID;
        this.roomID = roomID;

    }

    /**
     * Trims the owner name and splits it on single spaces, keeping the first token. "Ann Lee"
     * gives "Ann", a one-word name comes back whole, and a null or empty name gives "".
     */
    @Override
    public String getOwnerFirstName() {
        if (!TextUtils.isEmpty(getOwnerUserName())) {
            String[] firstLastName = getOwnerUserName().trim().split(" ");
            return firstLastName[0];
        } else {
            return "";
        }

    }

    public String getXmppRoomJid() {
        return xmppRoomJid;
    }

    public int getqBUserID() {

        return qBUserID;
    }

    public String getRoomID() {
        return roomID;
    }

    /**
     * The superclass writes first, then the JID, the user id and the room id, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.xmppRoomJid);
        dest.writeInt(this.qBUserID);
        dest.writeString(this.roomID);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    protected QbChatRoom(Parcel in) {
        super(in);
        this.xmppRoomJid = in.readString();
        this.qBUserID = in.readInt();
        this.roomID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QbChatRoom> CREATOR = new Parcelable.Creator<QbChatRoom>() {
        @Override
        public QbChatRoom createFromParcel(Parcel source) {
            return new QbChatRoom(source);
        }

        @Override
        public QbChatRoom[] newArray(int size) {
            return new QbChatRoom[size];
        }
    };
}
