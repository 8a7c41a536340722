/*
 * Extends Member with a QuickBlox user id and separate first and last names, mapped by Gson from
 * QBUserID, FirstName and LastName. Its Parcel form is the Member fields followed by its own, so
 * writing and reading both handle the parent first.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class Coach extends Member {

    @SerializedName("QBUserID")
    private int QBUserID;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;

    public Coach() {
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public int getQBUserID() {
        return QBUserID;
    }

    public void setQBUserID(int QBUserID) {
        this.QBUserID = QBUserID;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeInt(this.QBUserID);
    }

    /**
     * Must call super(in) before reading its own fields to match writeToParcel; reading the names
     * first would take Member's values instead.
     */
    protected Coach(Parcel in) {
        super(in);
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.QBUserID = in.readInt();
    }

    /**
     * Hides Member.CREATOR, so Parcels read as Coach keep the subclass fields.
     */
    public static final Creator<Coach> CREATOR = new Creator<Coach>() {
        @Override
        public Coach createFromParcel(Parcel source) {
            return new Coach(source);
        }

        @Override
        public Coach[] newArray(int size) {
            return new Coach[size];
        }
    };
}
