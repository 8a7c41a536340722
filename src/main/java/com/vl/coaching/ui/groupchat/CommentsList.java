/*
 * Holds one page of discussion comments with the server's totals and paging values, parsed by Gson
 * and passed as a Parcelable. CommentListViewModel compares the two totals between pages and uses
 * TotalPages to stop paging.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsList implements Parcelable {

    /**
     * Count of visible comments. CommentsCountWithDeletedTotal also counts deleted ones, and a
     * change in either between pages makes CommentListViewModel restart from page 1.
     */
    @SerializedName("CommentsCountTotal")
    public int CommentsCountTotal;

    @SerializedName("CommentsCountWithDeletedTotal")
    public int CommentsCountWithDeletedTotal;
    @SerializedName("Page")
    public int Page;
    @SerializedName("TotalPages")
    public int TotalPages;
    @SerializedName("PageSize")
    public int PageSize;

    @SerializedName("Comments")
    public ArrayList<Comment> comments;

    /**
     * Reads the five ints in the order writeToParcel writes them, then the comment list last,
     * rebuilt through Comment.CREATOR to match writeTypedList.
     */
    protected CommentsList(Parcel in) {

        CommentsCountTotal = in.readInt();
        CommentsCountWithDeletedTotal = in.readInt();
        Page = in.readInt();
        TotalPages = in.readInt();
        PageSize = in.readInt();
        comments = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Creator<CommentsList> CREATOR = new Creator<CommentsList>() {
        @Override
        public CommentsList createFromParcel(Parcel in) {
            return new CommentsList(in);
        }

        @Override
        public CommentsList[] newArray(int size) {
            return new CommentsList[size];
        }
    };

    public CommentsList() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CommentsCountTotal);
        dest.writeInt(CommentsCountWithDeletedTotal);
        dest.writeInt(Page);
        dest.writeInt(TotalPages);
        dest.writeInt(PageSize);
        dest.writeTypedList(comments);
    }
}
