/*
 * Holds one discussion comment as Gson maps it from the server's JSON keys, and carries it between
 * Android components as a Parcelable. The Parcel constructor reads the serialized fields in
 * exactly the order writeToParcel writes them. The date, label and check helpers derive display
 * values from those fields.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class Comment implements Parcelable {

    /**
     * Source-only int constants for UserTypeLUT. isCoach compares against COACH, so a value of 1,
     * or any value other than 2, counts as not a coach.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeUser {
        int PATIENT = 1;
        int COACH = 2;
    }

    @SerializedName("UserPhotoURL")
    public String UserPhotoURL;

    @SerializedName("AttachedPhotoUrl")
    public String AttachedPhotoUrl;

    @SerializedName("AttachedLargePhotoUrl")
    public String AttachedLargePhotoUrl;

    @SerializedName("CommentID")
    public int CommentID;
    @SerializedName("UserID")
    public int UserID;
    @SerializedName("PhotoID")
    public int PhotoID;

    @SerializedName("PostID")
    public int PostID;


    //Текст сообщения
    @SerializedName("Text")
    public String Text;


    //Дата создания в тринах
    @SerializedName("InsertDate")
    public String InsertDate;

    //Дата создания в тринах по таймзоне
    @SerializedName("InsertDateForUser")
    public String InsertDateForUser;

    @SerializedName("UserName")
    public String UserName;

    @SerializedName("IsOwner")
    public boolean IsOwner;
    @SerializedName("FName")
    public String FName;
    @SerializedName("LName")
    public String LName;


    @SerializedName("UserTypeLUT")
    public int UserTypeLUT;
    @SerializedName("AttachmentID")
    public int AttachmentID;
    @SerializedName("TimePastSincePostText")
    public String TimePastSincePostText;

    /**
     * These view-state fields are neither parsed from JSON nor written to the parcel, so a comment
     * rebuilt from a Parcel gets the defaults shown here.
     */
    private int positionInStack;
    private boolean showTimeLabel = true;
    private boolean showAvatar = true;
    private boolean isPreload = false;

    /**
     * Must read in the same order and with the same types as writeToParcel. Shifting one read
     * would misassign every field after it, for example reading PhotoID where UserID was written.
     */
    protected Comment(Parcel in) {
        UserPhotoURL = in.readString();
        AttachedPhotoUrl = in.readString();
        AttachedLargePhotoUrl = in.readString();
        CommentID = in.readInt();
        UserID = in.readInt();
        PhotoID = in.readInt();
        PostID = in.readInt();
        Text = in.readString();
        InsertDate = in.readString();
        InsertDateForUser = in.readString();
        UserName = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        IsOwner = in.readByte() != 0;
        FName = in.readString();
        LName = in.readString();
        UserTypeLUT = in.readInt();
        AttachmentID = in.readInt();
        TimePastSincePostText = in.readString();
    }

    /**
     * Android uses this creator to rebuild Comment instances and typed arrays, as CommentsList
     * does through createTypedArrayList.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };


    public Comment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserPhotoURL);
        dest.writeString(AttachedPhotoUrl);
        dest.writeString(AttachedLargePhotoUrl);
        dest.writeInt(CommentID);
        dest.writeInt(UserID);
        dest.writeInt(PhotoID);
        dest.writeInt(PostID);
        dest.writeString(Text);
        dest.writeString(InsertDate);
        dest.writeString(InsertDateForUser);
        dest.writeString(UserName);
        dest.writeByte((byte) (IsOwner ? 1 : 0));
        dest.writeString(FName);
        dest.writeString(LName);
        dest.writeInt(UserTypeLUT);
        dest.writeInt(AttachmentID);
        dest.writeString(TimePastSincePostText);
    }

    /**
     * Parses the raw InsertDate string with DateUtils.parseFullDate. The user-timezone variant
     * below does the same for InsertDateForUser.
     */
    public Date getDate() {
        return DateUtils.parseFullDate(InsertDate);
    }

    public Date getDateForUser() {
        return DateUtils.parseFullDate(InsertDateForUser);
    }

    /**
     * Обновление временной метки
     */
    public void updateTimeLabel() {
        // Builds the label from the user-timezone date. When DateUtils returns null, the previous
        // TimePastSincePostText is kept instead of being cleared.
        String date = DateUtils.getTimeLabel(getDateForUser());
        if (date != null) {
            TimePastSincePostText = date;
        }
    }

    /**
     * Проверка на тренера
     */
    public boolean isCoach() {
        return UserTypeLUT == TypeUser.COACH;
    }

    /**
     * Проверка на наличие изображения
     */
    public boolean hasAttachment() {
        // TextUtils.isEmpty treats both null and an empty string as no attachment. Only
        // AttachedPhotoUrl is checked, not the large variant.
        return !TextUtils.isEmpty(AttachedPhotoUrl);
    }

    /**
     * Проверка на наличие текстового сообщения
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(Text);
    }
}
