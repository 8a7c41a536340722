/*
 * LoginResponse is the login reply, adding the user, metrics, tokens, chat data and app settings
 * to the base response fields. It is parsed from JSON by Gson and can be passed between Android
 * components as a Parcelable. Parcelling writes the base fields first, then each part in a fixed
 * order that the Parcel constructor reads back. AppSettings travels as a JSON string instead of as
 * a nested Parcelable.
 */
package com.vl.coaching.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.AppSettings;
import com.vl.coaching.models.ChatData;
import com.vl.coaching.models.registration.Tokens;
import com.vl.coaching.models.responses.BaseResponse;

public class LoginResponse extends BaseResponse implements Parcelable {
    @SerializedName("User")
    public User User;

    @SerializedName("Metrics")
    public Metrics Metrics;

    @SerializedName("Tokens")
    public Tokens Tokens;

    @SerializedName("ChatData")
    public ChatData chatData;

    @SerializedName("AppSettings")
    public AppSettings AppSettings;

    public LoginResponse(){

    }

    protected LoginResponse(Parcel in) {
        // The base fields come first because writeToParcel calls super.writeToParcel before
        // writing anything else.
        super(in);
        // Each class loader lets the nested CREATOR be found; a null written by writeParcelable
        // reads back as null.
        User = in.readParcelable(User.class.getClassLoader());
        Metrics = in.readParcelable(Metrics.class.getClassLoader());
        Tokens = in.readParcelable(Tokens.class.getClassLoader());
        chatData = in.readParcelable(ChatData.class.getClassLoader());
        // AppSettings is rebuilt from the JSON string written below. A null AppSettings is written
        // as the text "null", which fromJson turns back into null.
        AppSettings = new Gson().fromJson(in.readString(), AppSettings.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order User, Metrics, Tokens, chatData, AppSettings must match the reads in the Parcel
        // constructor.
        dest.writeParcelable(User, flags);
        dest.writeParcelable(Metrics, flags);
        dest.writeParcelable(Tokens, flags);
        dest.writeParcelable(chatData, flags);
        dest.writeString(new Gson().toJson(AppSettings));
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
