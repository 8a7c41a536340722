/*
 * User is the account profile in a login reply, holding ids for coach, group, plan, employer and
 * tenant, plus contact details, names, photo links, locale settings and a first-login flag. Gson
 * fills its public fields from JSON by the SerializedName keys, and keys missing from the JSON
 * leave ints at 0, Strings at null and the flag at false. As a Parcelable it writes all 22 fields
 * in declaration order and reads them back in the same order.
 */
package com.vl.coaching.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @SerializedName("PreferedCoachUserID")
    public int PreferedCoachUserID;

    /**
     * The field name is lower camel case but the JSON key is PrimaryPhone; parsing depends only on
     * the annotation.
     */
    @SerializedName("PrimaryPhone")
    public String primaryPhone;

    @SerializedName("GroupID")
    public int GroupID;

    @SerializedName("GroupPlanID")
    public int GroupPlanID;

    @SerializedName("UserPlanPhaseID")
    public int UserPlanPhaseID;

    @SerializedName("NewMessagesCounter")
    public int NewMessagesCounter;

    @SerializedName("PlanWeekNum")
    public int PlanWeekNum;

    @SerializedName("PhotoURL")
    public String PhotoURL;

    @SerializedName("UserAvatarUrl")
    public String UserAvatarUrl;

    @SerializedName("UserID")
    public int UserID;

    @SerializedName("ExternalUserID")
    public String ExternalUserID;

    @SerializedName("EmployerID")
    public int EmployerID;

    @SerializedName("Email")
    public String Email;

    @SerializedName("UserName")
    public String UserName;

    @SerializedName("FirstName")
    public String FirstName;

    @SerializedName("LastName")
    public String LastName;

    @SerializedName("PhotoID")
    public int PhotoID;

    @SerializedName("UserType")
    public int UserType;

    @SerializedName("PreferredLanguageLUT")
    public int PreferredLanguageLUT;

    @SerializedName("Culture")
    public String Culture;

    @SerializedName("TenantID")
    public int TenantID;

    /**
     * The key FirstLoginYN is mapped straight onto a boolean, so parsing works only when the JSON
     * gives a value Gson's boolean handling accepts.
     */
    @SerializedName("FirstLoginYN")
    public boolean isFirstLogin;


    public User() {

    }

    /**
     * Each read must match the type and position of its write in writeToParcel. One slip, such as
     * reading an int where a String was written, shifts every later field, so inserting a field
     * means editing both methods at the same position.
     */
    protected User(Parcel in) {
        PreferedCoachUserID = in.readInt();
        // readString gives back null for a String that was written as null, so optional text
        // fields survive the round trip.
        primaryPhone = in.readString();
        GroupID = in.readInt();
        GroupPlanID = in.readInt();
        UserPlanPhaseID = in.readInt();
        NewMessagesCounter = in.readInt();
        PlanWeekNum = in.readInt();
        PhotoURL = in.readString();
        UserAvatarUrl = in.readString();
        UserID = in.readInt();
        ExternalUserID = in.readString();
        EmployerID = in.readInt();
        Email = in.readString();
        UserName = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        PhotoID = in.readInt();
        UserType = in.readInt();
        PreferredLanguageLUT = in.readInt();
        Culture = in.readString();
        TenantID = in.readInt();
        // Stored as one byte: writeToParcel writes 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        isFirstLogin = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PreferedCoachUserID);
        // Strings may be null; writeString records that, so no null check is needed before
        // writing.
        dest.writeString(primaryPhone);
        dest.writeInt(GroupID);
        dest.writeInt(GroupPlanID);
        dest.writeInt(UserPlanPhaseID);
        dest.writeInt(NewMessagesCounter);
        dest.writeInt(PlanWeekNum);
        dest.writeString(PhotoURL);
        dest.writeString(UserAvatarUrl);
        dest.writeInt(UserID);
        dest.writeString(ExternalUserID);
        dest.writeInt(EmployerID);
        dest.writeString(Email);
        dest.writeString(UserName);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeInt(PhotoID);
        dest.writeInt(UserType);
        dest.writeInt(PreferredLanguageLUT);
        dest.writeString(Culture);
        dest.writeInt(TenantID);
        // The flag is written last, matching the final read in the Parcel constructor.
        dest.writeByte((byte) (isFirstLogin ? 1 : 0));
    }

    /**
     * Required by the Parcelable contract; LoginResponse uses it through readParcelable with
     * User's class loader.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
