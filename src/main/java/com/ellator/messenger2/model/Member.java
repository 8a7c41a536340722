/*
 * Holds a member's profile: id, user name, photo id, extension, image URL and occupation. Gson
 * maps it from keys such as UserID and UserName, and it passes between components as a Parcel.
 * Subclasses such as Coach extend the Parcel form by writing after these fields, so this class's
 * write and read order fixes where subclass data begins.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Member implements Parcelable {

    @SerializedName("UserID")
    private int UserID;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("PhotoID")
    private int PhotoID;
    @SerializedName("Extension")
    private String Extension;
    @SerializedName("ImageUrl")
    private String ImageUrl;
    /**
     * Starts as an empty string, but setOccupation or the Parcel constructor can still store null.
     */
    @SerializedName("Occupation")
    private String Occupation = "";


    public Member() {
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    public int getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(int photoID) {
        PhotoID = photoID;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order. The Parcel constructor reads the same order, and subclasses
     * append their fields after this call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.UserID);
        dest.writeString(this.UserName);
        dest.writeInt(this.PhotoID);
        dest.writeString(this.Extension);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Occupation);
    }

    protected Member(Parcel in) {
        this.UserID = in.readInt();
        this.UserName = in.readString();
        this.PhotoID = in.readInt();
        this.Extension = in.readString();
        this.ImageUrl = in.readString();
        this.Occupation = in.readString();
    }

    /**
     * Rebuilds plain Member objects; a subclass needs its own CREATOR to be rebuilt as that
     * subclass.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
