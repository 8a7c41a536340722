/*
 * Wraps the chat data returned when a chat token is refreshed, filled by Gson from the "ChatData"
 * key. writeToParcel appends the chat data as a nested Parcelable after the base fields. The
 * Parcel constructor reads the base fields and then the chat data in that same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.ChatData;

public class RefreshChatTokenResponse extends BaseResponse {


    @SerializedName("ChatData")
    private ChatData chatData;

    public RefreshChatTokenResponse() {
    }

    public ChatData getChatData() {
        return chatData;
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // ChatData must be Parcelable for this call; a null value is written as a marker and read
        // back as null.
        dest.writeParcelable(this.chatData, flags);
    }

    protected RefreshChatTokenResponse(Parcel in) {
        super(in);
        this.chatData = in.readParcelable(ChatData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<RefreshChatTokenResponse> CREATOR = new Parcelable.Creator<RefreshChatTokenResponse>() {
        @Override
        public RefreshChatTokenResponse createFromParcel(Parcel source) {
            return new RefreshChatTokenResponse(source);
        }

        @Override
        public RefreshChatTokenResponse[] newArray(int size) {
            return new RefreshChatTokenResponse[size];
        }
    };
}
