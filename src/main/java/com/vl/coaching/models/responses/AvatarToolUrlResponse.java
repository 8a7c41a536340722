/*
 * Carries one URL string, avatarToolUrl, on top of the BaseResponse fields and moves it through a
 * Parcel. The string is written after the base part and read back after super(in), so both sides
 * must keep that order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class AvatarToolUrlResponse extends BaseResponse implements Parcelable{
    private String avatarToolUrl;

    /**
     * Leaves avatarToolUrl null until setAvatarToolUrl is called; the field has no annotation, so
     * Gson would match the key avatarToolUrl by its field name.
     */
    public AvatarToolUrlResponse() {}

    public String getAvatarToolUrl() {
        return avatarToolUrl;
    }

    public void setAvatarToolUrl(String avatarToolUrl) {
        this.avatarToolUrl = avatarToolUrl;
    }

    protected AvatarToolUrlResponse(Parcel in) {
        super(in);
        avatarToolUrl = in.readString();
    }

    public static final Creator<AvatarToolUrlResponse> CREATOR = new Creator<AvatarToolUrlResponse>() {
        @Override
        public AvatarToolUrlResponse createFromParcel(Parcel in) {
            return new AvatarToolUrlResponse(in);
        }

        @Override
        public AvatarToolUrlResponse[] newArray(int size) {
            return new AvatarToolUrlResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(avatarToolUrl);
    }
}
