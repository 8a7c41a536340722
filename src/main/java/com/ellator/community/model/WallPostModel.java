/*
 * Represents one wall post, with Gson mapping keys such as PostID, Title, CommentsCount and Owner
 * onto its fields. It is Serializable and can be built from all eight values or left empty. Every
 * field is read through a getter, and only the comment count has a setter.
 */
package com.ellator.community.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallPostModel implements Serializable {

    @SerializedName("PostID")
    private int postId;

    @SerializedName("Title")
    private String title;

    @SerializedName("AttachmentID")
    private int attachmentID;

    @SerializedName("CommentsCount")
    private int commentCount;

    @SerializedName("Body")
    private String body;

    /**
     * Both date fields are kept as the strings received, with no parsing here.
     */
    @SerializedName("PostedDate")
    private String postDate;

    @SerializedName("PostedRecency")
    private String postedRecency;

    @SerializedName("Owner")
    private OwnerModel postOwner;

    public WallPostModel(int postId, String title, int attachmentID, int commentCount, String body, String postDate, String postedRecency, OwnerModel postOwner) {
        this.postId = postId;
        this.title = title;
        this.attachmentID = attachmentID;
        this.commentCount = commentCount;
        this.body = body;
        this.postDate = postDate;
        this.postedRecency = postedRecency;
        this.postOwner = postOwner;
    }

    /**
     * Leaves every field at its default, zero or null; WallPostsAdapter.addNoMorePostsItem appends
     * such an instance as the placeholder for its end-of-list row.
     */
    public WallPostModel(){}

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public int getAttachmentID() {
        return attachmentID;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * The only setter, so the comment count is the one value code can change after the object is
     * built.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getBody() {
        return body;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostedRecency() {
        return postedRecency;
    }

    public OwnerModel getPostOwner() {
        return postOwner;
    }
}
