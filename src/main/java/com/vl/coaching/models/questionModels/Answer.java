/*
 * Holds one answer option that Gson reads from the question data and that can be parcelled between
 * screens. The values are read-only to callers, since they are set only by Gson or the Parcel
 * constructor.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a question. An attachment id of 0 means the option has no image.
 */
public class Answer implements Parcelable {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("Text")
    private String text;

    @Expose
    @SerializedName("AttachmentID")
    private int attachmentId;

    /**
     * No-argument constructor for Gson, which fills the fields by reflection.
     */
    public Answer() {
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getAttachmentId() {
        // Returns 0 when the option has no image, so callers check for 0 before loading an
        // attachment.
        return attachmentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, string, int; the Parcel constructor reads them back in exactly this
        // order.
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.attachmentId);
    }

    protected Answer(Parcel in) {
        // Matches the write order of writeToParcel field by field.
        this.id = in.readInt();
        this.text = in.readString();
        this.attachmentId = in.readInt();
    }

    /**
     * Android calls this to rebuild Answer objects and arrays from a Parcel.
     */
    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
