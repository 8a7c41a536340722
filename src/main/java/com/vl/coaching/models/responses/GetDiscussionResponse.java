/*
 * Holds a discussion wall from the server; Gson fills each field from the JSON key named in its
 * @SerializedName, and the result can pass through a Parcel. writeToParcel and the Parcel
 * constructor handle the BaseResponse part first, then every field in one fixed order. Any field
 * added must go into both at the same position, or every value after it is read from the wrong
 * bytes.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.ui.groupchat.DiscussionPost;

import java.util.ArrayList;

public class GetDiscussionResponse extends BaseResponse implements Parcelable {

    @SerializedName("RelatedID")
    public int RelatedID;
    @SerializedName("RelatedType")
    public int RelatedType;
    @SerializedName("TotalRows")
    public int TotalRows;
    @SerializedName("TotalRowsIncludeDeleted")
    public int TotalRowsIncludeDeleted;
    @SerializedName("TotalCommentsInProgram")
    public int TotalCommentsInProgram;
    @SerializedName("TotalCommentsInProgramWithDeleted")
    public int TotalCommentsInProgramWithDeleted;
    @SerializedName("IsReadOnly")
    public boolean IsReadOnly;
    @SerializedName("IsChallengePage")
    public boolean IsChallengePage;
    @SerializedName("NewPostsOnWall")
    public int NewPostsOnWall;
    @SerializedName("PostAttachmentID")
    public int PostAttachmentID;
    @SerializedName("UserAttachmentID")
    public int UserAttachmentID;
    @SerializedName("UserAttachmentExtension")
    public String UserAttachmentExtension;
    @SerializedName("UserAttachmentUrl")
    public String UserAttachmentUrl;

    @SerializedName("DiscussionWallList")
    public ArrayList<DiscussionPost> discussionPosts;

    public GetDiscussionResponse() {
    }

    protected GetDiscussionResponse(Parcel in) {
        super(in);
        RelatedID = in.readInt();
        RelatedType = in.readInt();
        TotalRows = in.readInt();
        TotalRowsIncludeDeleted = in.readInt();
        TotalCommentsInProgram = in.readInt();
        TotalCommentsInProgramWithDeleted = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        IsReadOnly = in.readByte() != 0;
        IsChallengePage = in.readByte() != 0;
        NewPostsOnWall = in.readInt();
        PostAttachmentID = in.readInt();
        UserAttachmentID = in.readInt();
        // Both strings may be null, since writeString and readString carry null through.
        UserAttachmentExtension = in.readString();
        UserAttachmentUrl = in.readString();
        // Relies on DiscussionPost.CREATOR matching how DiscussionPost writes itself; a null list
        // written by writeTypedList comes back as null.
        discussionPosts = in.createTypedArrayList(DiscussionPost.CREATOR);
    }

    public static final Creator<GetDiscussionResponse> CREATOR = new Creator<GetDiscussionResponse>() {
        @Override
        public GetDiscussionResponse createFromParcel(Parcel in) {
            return new GetDiscussionResponse(in);
        }

        @Override
        public GetDiscussionResponse[] newArray(int size) {
            return new GetDiscussionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(RelatedID);
        dest.writeInt(RelatedType);
        dest.writeInt(TotalRows);
        dest.writeInt(TotalRowsIncludeDeleted);
        dest.writeInt(TotalCommentsInProgram);
        dest.writeInt(TotalCommentsInProgramWithDeleted);
        // Written as bytes to match the readByte calls in the Parcel constructor; for example,
        // IsReadOnly true becomes byte 1, which reads back as true.
        dest.writeByte((byte) (IsReadOnly ? 1 : 0));
        dest.writeByte((byte) (IsChallengePage ? 1 : 0));
        dest.writeInt(NewPostsOnWall);
        dest.writeInt(PostAttachmentID);
        dest.writeInt(UserAttachmentID);
        dest.writeString(UserAttachmentExtension);
        dest.writeString(UserAttachmentUrl);
        dest.writeTypedList(discussionPosts);
    }
}
