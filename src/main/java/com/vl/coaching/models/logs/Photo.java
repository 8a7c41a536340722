/*
 * Holds an inline image for Gson to serialize, and can also travel between components as a
 * Parcelable. It is filled through its two setters and has no getters.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image sent inline: the base64 text of the file and its MIME type.
 */
public class Photo implements Parcelable {

    @SerializedName("Data")
    @Expose
    private String data;

    @SerializedName("Type")
    @Expose
    private String type;

    /**
     * Empty constructor: callers fill the fields afterwards with the setters.
     */
    public Photo() {
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Data is written before type; the Parcel constructor must read them in the same order.
        dest.writeString(this.data);
        dest.writeString(this.type);
    }

    protected Photo(Parcel in) {
        // Mirrors the write order of writeToParcel.
        this.data = in.readString();
        this.type = in.readString();
    }

    /**
     * Lets Android recreate a Photo or a Photo array from a Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
