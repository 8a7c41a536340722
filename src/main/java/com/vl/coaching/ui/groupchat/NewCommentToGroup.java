/*
 * Request model for a new group comment, whose fields Gson serialises under the names given in
 * SerializedName. It can also travel in a Bundle as a Parcelable: writeToParcel and the Parcel
 * constructor must handle CommentID, PostID, Text, photo and PageSize in the same order.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.logs.Photo;

public class NewCommentToGroup implements Parcelable{

    @SerializedName("CommentID")
    public int CommentID;

    @SerializedName("PostID")
    public int PostID;

    @SerializedName("Text")
    public String Text;

    @SerializedName("Photo")
    public Photo photo;

    @SerializedName("PageSize")
    public int PageSize;

    public NewCommentToGroup(){

    }

    /**
     * Reads must follow the exact order of writeToParcel; a mismatch shifts every later field.
     */
    protected NewCommentToGroup(Parcel in) {
        CommentID = in.readInt();
        PostID = in.readInt();
        Text = in.readString();
        // Photo's class loader is needed to recreate the nested Parcelable, and a null photo
        // written by writeParcelable reads back as null.
        photo = in.readParcelable(Photo.class.getClassLoader());
        PageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CommentID);
        dest.writeInt(PostID);
        dest.writeString(Text);
        dest.writeParcelable(photo, flags);
        dest.writeInt(PageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewCommentToGroup> CREATOR = new Creator<NewCommentToGroup>() {
        @Override
        public NewCommentToGroup createFromParcel(Parcel in) {
            return new NewCommentToGroup(in);
        }

        @Override
        public NewCommentToGroup[] newArray(int size) {
            return new NewCommentToGroup[size];
        }
    };
}
