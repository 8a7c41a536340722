/*
 * Holds the details of one chat session: a session token, room id, room JID, user id and an expiry
 * time, read from JSON by Gson. It implements both Parcelable, for passing between Android
 * components, and Serializable, for Java serialization. isEmpty treats the data as absent whenever
 * the token is null or empty, whatever the other fields hold.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatData implements Serializable, Parcelable {
    /**
     * A fixed value lets Java serialization read stored instances after edits to the class, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4209769219169797298L;

    @SerializedName("ChatSessionToken")
    private String ChatSessionToken;
    @SerializedName("ChatRoomID")
    private String ChatRoomID;
    @SerializedName("ChatRoomJID")
    private String ChatRoomJID;
    @SerializedName("ChatUserID")
    private String ChatUserID;

    private long ChatSessionExpDate = -1;

    public ChatData() {
    }

    public String getChatSessionToken() {
        return ChatSessionToken;
    }

    public void setChatSessionToken(String chatSessionToken) {
        ChatSessionToken = chatSessionToken;
    }

    public String getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(String chatRoomID) {
        ChatRoomID = chatRoomID;
    }

    public String getChatRoomJID() {
        return ChatRoomJID;
    }

    public void setChatRoomJID(String chatRoomJID) {
        ChatRoomJID = chatRoomJID;
    }

    public String getChatUserID() {
        return ChatUserID;
    }

    public void setChatUserID(String chatUserID) {
        ChatUserID = chatUserID;
    }

    public long getChatSessionExpDate() {
        return ChatSessionExpDate;
    }

    public void setChatSessionExpDate(long chatSessionExpDate) {
        ChatSessionExpDate = chatSessionExpDate;
    }

    /**
     * Checks only the token: a null or "" token makes the data empty even when the room and user
     * ids are set.
     */
    public boolean isEmpty(){

        return TextUtils.isEmpty(ChatSessionToken);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: String, String, String, String, long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ChatSessionToken);
        dest.writeString(this.ChatRoomID);
        dest.writeString(this.ChatRoomJID);
        dest.writeString(this.ChatUserID);
        dest.writeLong(this.ChatSessionExpDate);
    }

    /**
     * Reads the four strings and then the long, matching the write order above.
     */
    protected ChatData(Parcel in) {
        this.ChatSessionToken = in.readString();
        this.ChatRoomID = in.readString();
        this.ChatRoomJID = in.readString();
        this.ChatUserID = in.readString();
        this.ChatSessionExpDate = in.readLong();
    }

    public static final Parcelable.Creator<ChatData> CREATOR = new Parcelable.Creator<ChatData>() {
        @Override
        public ChatData createFromParcel(Parcel source) {
            return new ChatData(source);
        }

        @Override
        public ChatData[] newArray(int size) {
            return new ChatData[size];
        }
    };
}
