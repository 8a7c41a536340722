/*
 * Carries a chat session's credentials and room identifiers, mapped by Gson from keys such as
 * ChatSessionToken and ChatRoomID. It can be moved by Java serialization or as a Parcel. An
 * instance counts as empty when it has no session token, whatever its other fields hold.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Parcel form carries token, room id, user id, expiry, ChatRoomJID and botId.
 */
public class ChatData implements Serializable, Parcelable {

    /**
     * A fixed value keeps Java-serialized forms matched to this class while the fields stay
     * unchanged; a mismatch makes deserialization fail with InvalidClassException.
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
    /**
     * Has no SerializedName, so Gson maps it from a key spelled like the field. It stays -1 when
     * no expiry was given.
     */
    private long ChatSessionExpDate = -1;
    /**
     * Has no setter. Only Gson, Java deserialization or the Parcel constructor fill it; otherwise
     * it stays 0.
     */
    private int botId;

    public ChatData() {
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the field declaration order: the
     * user id comes before the expiry, and ChatRoomJID comes after it.
     */
    protected ChatData(Parcel in) {
        this.ChatSessionToken = in.readString();
        this.ChatRoomID = in.readString();
        this.ChatUserID = in.readString();
        this.ChatSessionExpDate = in.readLong();
        this.ChatRoomJID = in.readString();
        this.botId = in.readInt();
    }

    public int getBotId() {
        return botId;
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
     * True for a null or zero-length token.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(ChatSessionToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ChatSessionToken);
        dest.writeString(this.ChatRoomID);
        dest.writeString(this.ChatUserID);
        dest.writeLong(this.ChatSessionExpDate);
        dest.writeString(this.ChatRoomJID);
        dest.writeInt(this.botId);
    }

    public static final Creator<ChatData> CREATOR = new Creator<ChatData>() {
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
