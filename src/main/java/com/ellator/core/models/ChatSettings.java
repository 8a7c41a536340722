/*
 * Holds chat connection and display settings that Gson fills from the JSON keys named in each
 * @SerializedName, and that can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, because a Parcel is read
 * back by position. A new field has to be added to both at the same place.
 */
package com.ellator.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatSettings implements Parcelable {
    @SerializedName("APIUrl")
    @Expose
    private String APIUrl;
    @SerializedName("ChatUrl")
    @Expose
    private String ChatUrl;
    @SerializedName("AppID")
    @Expose
    private int AppID;
    @SerializedName("AuthKey")
    @Expose
    private String AuthKey;
    @SerializedName("AuthSec")
    @Expose
    private String AuthSec;
    @SerializedName("TextChatProvider")
    @Expose
    private int chatProvider;
    @SerializedName("DialogRefreshIntervals")
    @Expose
    private DialogRefreshIntervals refreshIntervals;
    @SerializedName("ChatVisibility")
    @Expose
    private int chatVisibility;
    @SerializedName("ChatOverlayText")
    @Expose
    private String chatOverlayText;

    /**
     * Named visibility modes. The chatVisibility field stays a raw int, and nothing in this class
     * converts between the two.
     */
    public enum ChatVisibility {
        ReadAndWrite, ReadOnly, ReadOnlyForNonProgram
    }

    public ChatSettings() {

    }

    public String getAPIUrl() {
        return APIUrl;
    }

    public void setAPIUrl(String APIUrl) {
        this.APIUrl = APIUrl;
    }

    public String getFormattedChatUrl() {
        int index = ChatUrl.lastIndexOf('/') + 1;
        return ChatUrl.substring(index);
    }

    public String getChatUrl() {
        return ChatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.ChatUrl = chatUrl;
    }

    public int getAppID() {
        return AppID;
    }

    public void setAppID(int appID) {
        this.AppID = appID;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public void setAuthKey(String authKey) {
        this.AuthKey = authKey;
    }

    public String getAuthSec() {
        return AuthSec;
    }

    public void setAuthSec(String authSec) {
        this.AuthSec = authSec;
    }

    public int getChatProvider() {
        return chatProvider;
    }

    public void setChatProvider(int chatProvider) {
        this.chatProvider = chatProvider;
    }

    /**
     * There is no setter for refreshIntervals, so it is set only by Gson or by the Parcel
     * constructor.
     */
    public DialogRefreshIntervals getRefreshIntervals() {
        return refreshIntervals;
    }

    // parcelable boilerplate...
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(APIUrl);
        dest.writeString(ChatUrl);
        dest.writeInt(AppID);
        dest.writeString(AuthKey);
        dest.writeString(AuthSec);
        dest.writeInt(chatProvider);
        // Nested Parcelable, read back with the DialogRefreshIntervals class loader. A null value
        // round-trips as null.
        dest.writeParcelable(refreshIntervals, flags);
        dest.writeInt(chatVisibility);
        dest.writeString(chatOverlayText);
    }

    protected ChatSettings(Parcel in) {
        APIUrl = in.readString();
        ChatUrl = in.readString();
        AppID = in.readInt();
        AuthKey = in.readString();
        AuthSec = in.readString();
        chatProvider = in.readInt();
        refreshIntervals = in.readParcelable(DialogRefreshIntervals.class.getClassLoader());
        chatVisibility = in.readInt();
        chatOverlayText = in.readString();
    }

    public static final Creator<ChatSettings> CREATOR = new Creator<ChatSettings>() {
        @Override
        public ChatSettings createFromParcel(Parcel in) {
            return new ChatSettings(in);
        }

        @Override
        public ChatSettings[] newArray(int size) {
            return new ChatSettings[size];
        }
    };

    public String getChatOverlayText() {
        return chatOverlayText;
    }

    public int getChatVisibility() {
        return chatVisibility;
    }

	public void setChatVisibility(int chatVisibility) {
		this.chatVisibility = chatVisibility;
	}

	public void setChatOverlayText(String chatOverlayText) {
        this.chatOverlayText = chatOverlayText;
    }
}
