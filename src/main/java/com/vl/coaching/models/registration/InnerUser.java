/*
 * Holds a user sub-record that Gson fills from the JSON keys named in the annotations, and lets it
 * travel in an Android Parcel. The parcel carries only ExternalUserID: writeToParcel writes it and
 * the private constructor reads it back, so a copy made through CREATOR has every other field
 * null.
 */
package com.vl.coaching.models.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InnerUser implements Parcelable{
    /**
     * This Object field takes whatever JSON shape Gson finds, while the boxed Integer fields below
     * stay null when their key is missing.
     */
    @SerializedName("UserTimeZoneId")
    // TODO define model type
    public Object UserTimeZoneId;
    @SerializedName("GroupID")
    public Integer GroupID;
    @SerializedName("UserID")
    public Integer UserID;
    @SerializedName("ClientType")
    public Integer ClientType;
    @SerializedName("SiteID")
    public Integer SiteID;
    @SerializedName("TenantID")
    public Integer TenantID;
    @SerializedName("NewMessagesCounter")
    public Integer NewMessagesCounter;
    @SerializedName("UserType")
    public Integer UserType;
    @SerializedName("ExternalUserID")
    public String ExternalUserID;

    public InnerUser() {}

    /**
     * Reads the single string that writeToParcel writes; a field added to one side must be added
     * to the other in the same position.
     */
    private InnerUser(Parcel in) {
        ExternalUserID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ExternalUserID);
    }

    public static final Creator<InnerUser> CREATOR = new Creator<InnerUser>() {
        @Override
        public InnerUser createFromParcel(Parcel in) {
            return new InnerUser(in);
        }

        @Override
        public InnerUser[] newArray(int size) {
            return new InnerUser[size];
        }
    };
}
