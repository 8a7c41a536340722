/*
 * An annotation record read by Gson from the JSON keys named on its fields. It is also Parcelable,
 * so it can be passed between Android components. writeToParcel and the Parcel constructor must
 * read and write the fields in the same order. AnnotationComparator sorts annotations by
 * annotationID in ascending order.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Annotation implements Parcelable {
    @SerializedName("AnnotationID")
    public int annotationID;
    @SerializedName("LogUsersActivitiesType")
    public String logUsersActivitiesType;
    @SerializedName("FromUserID")
    public int fromUserID;
    @SerializedName("ToUserID")
    public int toUserID;
    @SerializedName("LogItemID")
    public int logItemID;
    @SerializedName("ItemDate")
    public String itemDate;
    @SerializedName("NameFirst")
    public String firstName;
    @SerializedName("NameLast")
    public String lastName;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("NameFull")
    public String fullName;
    @SerializedName("Body")
    public String body;
    @SerializedName("DeletedYN")
    public int deletedYN;
    @SerializedName("InsertDate")
    public String insertDate;
    @SerializedName("UpdatedDate")
    public String updatedDate;
    @SerializedName("PhotoID")
    public int photoID;
    @SerializedName("Extension")
    public String extension;
    @SerializedName("AllowDelete")
    public boolean allowDelete;
    @SerializedName("UserTypeLUT")
    public int userTypeLUT;
    @SerializedName("UserAvatartURL")
    public String userAvatartURL;

    public Annotation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both, or every later field is read wrongly.
     */
    protected Annotation(Parcel in) {
        annotationID = in.readInt();
        logUsersActivitiesType = in.readString();
        fromUserID = in.readInt();
        toUserID = in.readInt();
        logItemID = in.readInt();
        itemDate = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userName = in.readString();
        fullName = in.readString();
        body = in.readString();
        deletedYN = in.readInt();
        insertDate = in.readString();
        updatedDate = in.readString();
        photoID = in.readInt();
        extension = in.readString();
        // A boolean travels as one byte; any nonzero value reads as true.
        allowDelete = in.readByte() != 0;
        userTypeLUT = in.readInt();
        userAvatartURL = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Annotation objects and arrays from a Parcel.
     */
    public static final Creator<Annotation> CREATOR = new Creator<Annotation>() {
        @Override
        public Annotation createFromParcel(Parcel in) {
            return new Annotation(in);
        }

        @Override
        public Annotation[] newArray(int size) {
            return new Annotation[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used; fields are written in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(annotationID);
        parcel.writeString(logUsersActivitiesType);
        parcel.writeInt(fromUserID);
        parcel.writeInt(toUserID);
        parcel.writeInt(logItemID);
        parcel.writeString(itemDate);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(userName);
        parcel.writeString(fullName);
        parcel.writeString(body);
        parcel.writeInt(deletedYN);
        parcel.writeString(insertDate);
        parcel.writeString(updatedDate);
        parcel.writeInt(photoID);
        parcel.writeString(extension);
        // Written as 1 or 0 to match the byte read at the same position.
        parcel.writeByte((byte) (allowDelete ? 1 : 0));
        parcel.writeInt(userTypeLUT);
        parcel.writeString(userAvatartURL);

    }

    /**
     * Compares instead of subtracting, so extreme IDs cannot overflow; for example,
     * Integer.MIN_VALUE minus 1 would wrap to a positive number. Equal IDs return 0, and a null
     * argument throws NullPointerException.
     */
    public static class AnnotationComparator implements Comparator<Annotation> {
        public int compare(Annotation o1, Annotation o2) {
            if (o1.annotationID < o2.annotationID) return -1;
            else if (o1.annotationID == o2.annotationID) return 0;
            else return 1;
        }
    }
}
