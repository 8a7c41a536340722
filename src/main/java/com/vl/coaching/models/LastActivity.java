/*
 * Summary of a user's last activity, read from JSON and passed as a Parcelable, with checks for
 * whether it has text or an image to show.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LastActivity implements Parcelable {
    @SerializedName("Title")
    public String Title;
    @SerializedName("Subtitle")
    public String Subtitle;
    @SerializedName("AttachmentUrl")
    public String AttachmentUrl;
    @SerializedName("MoodType")
    public int MoodType;

    public LastActivity() {
    }

    public boolean isEmpty() {
        // Empty only when all three strings are null or "" and MoodType is 0, so a negative
        // MoodType makes it non-empty.
        return TextUtils.isEmpty(Title) && TextUtils.isEmpty(Subtitle) && TextUtils.isEmpty(AttachmentUrl)
                && MoodType == 0;
    }

    public boolean hasLastActivityInfo() {
        return !TextUtils.isEmpty(Title) || !TextUtils.isEmpty(Subtitle);
    }

    public boolean hasLastActivityImage() {
        // Only a positive MoodType counts here, so MoodType -1 with no AttachmentUrl gives false,
        // even though isEmpty is also false.
        return !TextUtils.isEmpty(AttachmentUrl) || MoodType > 0;
    }

    private LastActivity(Parcel in) {
        Title = in.readString();
        Subtitle = in.readString();
        AttachmentUrl = in.readString();
        MoodType = in.readInt();
    }

    public static final Creator<LastActivity> CREATOR = new Creator<LastActivity>() {
        @Override
        public LastActivity createFromParcel(Parcel in) {
            return new LastActivity(in);
        }

        @Override
        public LastActivity[] newArray(int size) {
            return new LastActivity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: three strings, then the int.
        dest.writeString(Title);
        dest.writeString(Subtitle);
        dest.writeString(AttachmentUrl);
        dest.writeInt(MoodType);
    }
}
