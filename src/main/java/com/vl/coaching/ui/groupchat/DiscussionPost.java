/*
 * Holds one discussion topic as Gson maps it from the server's JSON, together with helper checks
 * and local view-state flags, and passes it between Android components as a Parcelable. getType
 * compares the post's author with the user id stored in Prefs to tell outgoing from incoming. The
 * date and label helpers derive display text from the stored date strings. The private view-state
 * fields have accessors but are neither parsed from JSON nor written to the parcel.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Prefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Класс для хранения сылок на фотографии профиля пользователя, публичного фото, а так же данных по пользователю и самой дискуссии
 */
public class DiscussionPost implements Parcelable {

    /**
     * Values returned by getType: OUTGOING when the stored user id equals UserID, INCOMING
     * otherwise.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int INCOMING = 1;
        int OUTGOING = 2;
    }

    /**
     * Compared against UserTypeLUT in isCoach.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeUser {
        int PATIENT = 1;
        int COACH = 2;
    }


    @SerializedName("FeedID")
    public int FeedID;
    @SerializedName("UserID")
    public int UserID;
    @SerializedName("CommentsCounter")
    public int CommentsCounter;
    @SerializedName("LastCommentDate")
    public String LastCommentDate;
    @SerializedName("FName")
    public String FName; //имя человека, который создал топик
    @SerializedName("UserName")
    public String UserName; //имя человека, который создал топик
    @SerializedName("AttachmentID")
    public int AttachmentID;
    @SerializedName("Extension")
    public String Extension; //тип аттачмента
    @SerializedName("UserTypeLUT")
    public int UserTypeLUT; //1 - пациент, 2 - коуч
    @SerializedName("HighFiveCounter")
    public int HighFiveCounter;
    @SerializedName("InsertDate")
    public String InsertDate;
    @SerializedName("InsertDateForUser")
    public String InsertDateForUser;
    @SerializedName("LName")
    public String LName;
    @SerializedName("PhotoID")
    public int PhotoID;
    @SerializedName("TeamID")
    public int TeamID;
    @SerializedName("TeamName")
    public String TeamName;
    @SerializedName("Title")
    public String Title;
    @SerializedName("FullName")
    public String FullName; //имя + фамилия

    @SerializedName("AttachmentPhotoLargeUrl")
    public String AttachmentPhotoLargeUrl;

    @SerializedName("MemberPhotoUrl")
    public String MemberPhotoUrl; //фотка человека, который создал топик

    @SerializedName("AttachmentPhotoUrl")
    public String AttachmentPhotoUrl; //небольшое фото, под аттачментом

    /**
     * Starts as an empty string for objects built with the no-argument constructor. The Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    @SerializedName("PostedTimeAgo")
    public String PostedTimeAgo = ""; //час назад

    //=====================дополнительные поля===================================
    private int positionInStack;
    // для показа времени под сообщением
    private boolean showTimeLabel = true;
    private boolean showAvatar = true;
    private boolean hasNewComments = false;
    private boolean isPreload = false;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads each parcelled field in the same order and type as writeToParcel. Changing one side
     * without the other shifts all following values.
     */
    protected DiscussionPost(Parcel in) {

        FeedID = in.readInt();
        UserID = in.readInt();
        CommentsCounter = in.readInt();
        LastCommentDate = in.readString();
        FName = in.readString();
        UserName = in.readString();
        AttachmentID = in.readInt();
        Extension = in.readString();
        UserTypeLUT = in.readInt();
        HighFiveCounter = in.readInt();
        InsertDate = in.readString();
        InsertDateForUser = in.readString();
        LName = in.readString();
        PhotoID = in.readInt();
        TeamID = in.readInt();
        TeamName = in.readString();
        Title = in.readString();
        FullName = in.readString();
        MemberPhotoUrl = in.readString();
        AttachmentPhotoUrl = in.readString();
        PostedTimeAgo = in.readString();
    }

    /**
     * Android uses this creator to rebuild posts from a Parcel, including the nested RelatedPost
     * in CommentsListWithPost.
     */
    public static final Creator<DiscussionPost> CREATOR = new Creator<DiscussionPost>() {
        @Override
        public DiscussionPost createFromParcel(Parcel in) {
            return new DiscussionPost(in);
        }

        @Override
        public DiscussionPost[] newArray(int size) {
            return new DiscussionPost[size];
        }
    };

    public DiscussionPost() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(FeedID);
        dest.writeInt(UserID);
        dest.writeInt(CommentsCounter);
        dest.writeString(LastCommentDate);
        dest.writeString(FName);
        dest.writeString(UserName);
        dest.writeInt(AttachmentID);
        dest.writeString(Extension);
        dest.writeInt(UserTypeLUT);
        dest.writeInt(HighFiveCounter);
        dest.writeString(InsertDate);
        dest.writeString(InsertDateForUser);
        dest.writeString(LName);
        dest.writeInt(PhotoID);
        dest.writeInt(TeamID);
        dest.writeString(TeamName);
        dest.writeString(Title);
        dest.writeString(FullName);
        dest.writeString(MemberPhotoUrl);
        dest.writeString(AttachmentPhotoUrl);
        dest.writeString(PostedTimeAgo);
    }

    /**
     * Проверка на отправленное или полученное событие
     */
    public int getType() {
        // Reads the id stored in Prefs under "userid", defaulting to 0 when none is stored. For
        // example, stored 57 with UserID 57 gives OUTGOING, while no stored id gives INCOMING for
        // any non-zero UserID.
        int myUserId = Prefs.getInt("userid", 0);
        return (myUserId == UserID) ? Type.OUTGOING : Type.INCOMING;
    }

    public Date getDate() {
        // Parses InsertDate through DateUtils.parseFullDate. getDateForUser does the same for the
        // user-timezone string.
        return DateUtils.parseFullDate(InsertDate);
    }

    public Date getDateForUser() {
        return DateUtils.parseFullDate(InsertDateForUser);
    }


    public int getPositionInStack() {
        return positionInStack;
    }

    public void setPositionInStack(int positionInStack) {
        this.positionInStack = positionInStack;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public boolean isShowTimeLabel() {
        return showTimeLabel;
    }

    public void setShowTimeLabel(boolean showTimeLabel) {
        this.showTimeLabel = showTimeLabel;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /** Обновление временной метки */
    public void updateTimeLabel() {
        // Builds the label from the user-timezone date, and keeps the old PostedTimeAgo when
        // DateUtils returns null.
        String date = DateUtils.getTimeLabel(getDateForUser());
        if (date != null) {
            this.PostedTimeAgo = date;
        }
    }

    /**
     * Проверка на тренера
     */
    public boolean isCoach() {
        // Only a UserTypeLUT of exactly 2 counts as a coach.
        return UserTypeLUT == TypeUser.COACH;
    }

    /**
     * Проверка на наличие изображения в сообщении
     */
    public boolean hasAttachment() {
        // Checks only the small attachment URL, and null or an empty string both mean no image.
        return !TextUtils.isEmpty(AttachmentPhotoUrl);
    }

    /**
     * Проверка на наличие самого сообщения
     */
    public boolean hasMessage() {
        // The post's text is taken to be its Title, so a post with an empty or null Title has no
        // message.
        return !TextUtils.isEmpty(Title);
    }

    public boolean isHasNewComments() {
        return hasNewComments;
    }

    public void setHasNewComments(boolean hasNewComments) {
        this.hasNewComments = hasNewComments;
    }
}
