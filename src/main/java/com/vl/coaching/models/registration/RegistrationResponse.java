/*
 * Bundles the sections of a registration reply, namely user, metrics, app settings, tokens and
 * chat data, on top of the BaseResponse fields as Gson fills them from the annotated keys.
 * Parceling lets BaseResponse write its part first, then writes User, Metrics, Tokens and chatData
 * as nested Parcelables in that fixed order, and the private constructor reads them back in the
 * same order. AppSettings is not part of the parcel.
 */
package com.vl.coaching.models.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.AppSettings;
import com.vl.coaching.models.ChatData;
import com.vl.coaching.models.responses.BaseResponse;

public class RegistrationResponse extends BaseResponse implements Parcelable {
    @SerializedName("User")
    public User User;
    @SerializedName("Metrics")
    public Metrics Metrics;
    @SerializedName("AppSettings")
    public AppSettings AppSettings;
    @SerializedName("Tokens")
    public Tokens Tokens;
    @SerializedName("ChatData")
    public ChatData chatData;

    public RegistrationResponse() {}

    /**
     * super(in) must come first because writeToParcel lets BaseResponse write before the nested
     * objects; each readParcelable passes the target class's loader so its CREATOR can be found.
     */
    private RegistrationResponse(Parcel in) {
        super(in);
        User = in.readParcelable(User.class.getClassLoader());
        Metrics = in.readParcelable(Metrics.class.getClassLoader());
        Tokens = in.readParcelable(Tokens.class.getClassLoader());
        chatData = in.readParcelable(ChatData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(User, flags);
        dest.writeParcelable(Metrics, flags);
        dest.writeParcelable(Tokens, flags);
        dest.writeParcelable(chatData, flags);
    }

    public static final Creator<RegistrationResponse> CREATOR = new Creator<RegistrationResponse>() {
        @Override
        public RegistrationResponse createFromParcel(Parcel in) {
            return new RegistrationResponse(in);
        }

        @Override
        public RegistrationResponse[] newArray(int size) {
            return new RegistrationResponse[size];
        }
    };
}
