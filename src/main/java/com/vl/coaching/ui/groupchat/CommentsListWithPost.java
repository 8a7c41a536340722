/*
 * Bundles a page of comments with the post they belong to, as one response parsed by Gson.
 * CommentListViewModel.loadFirstPageWithPost handles each part separately when it is not null.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Класс для хранения входящих данных по списку комментариев
 */
public class CommentsListWithPost implements Parcelable {

    //Лист комментариев
    @SerializedName("CommentsList")
    public CommentsList CommentsList;

    //Описание дискуссии
    @SerializedName("RelatedPost")
    public DiscussionPost RelatedPost;

    /**
     * Reads the two nested Parcelables in the order writeToParcel writes them, each with its own
     * class loader. A null written by writeParcelable reads back as null.
     */
    protected CommentsListWithPost(Parcel in) {
        CommentsList = in.readParcelable(CommentsList.class.getClassLoader());
        RelatedPost = in.readParcelable(DiscussionPost.class.getClassLoader());
    }

    public static final Creator<CommentsListWithPost> CREATOR = new Creator<CommentsListWithPost>() {
        @Override
        public CommentsListWithPost createFromParcel(Parcel in) {
            return new CommentsListWithPost(in);
        }

        @Override
        public CommentsListWithPost[] newArray(int size) {
            return new CommentsListWithPost[size];
        }
    };

    public CommentsListWithPost() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(CommentsList, flags);
        dest.writeParcelable(RelatedPost, flags);
    }
}
