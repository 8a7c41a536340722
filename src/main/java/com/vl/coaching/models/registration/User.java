/*
 * Describes the registered user as Gson fills it from the annotated JSON keys, including a nested
 * InnerUser under the key User, and makes it Parcelable. The parcel carries twelve strings and one
 * int, which writeToParcel writes and the protected constructor reads in one fixed order. The
 * Integer, Boolean, Object and InnerUser fields are not written, so a copy made through CREATOR
 * has them null.
 */
package com.vl.coaching.models.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable{
    /**
     * Object fields hold Gson's generic reading of the JSON value, since no concrete type is
     * given.
     */
    @SerializedName("SessionChecksum")
// TODO set model type
    public Object SessionChecksum;
    @SerializedName("Occupation")
//TODO define the model type
    public Object Occupation;
    /**
     * Boxed Boolean and Integer fields stay null when their key is missing from the reply.
     */
    @SerializedName("IsMobileDevice")
    public Boolean IsMobileDevice;
    @SerializedName("UserID")
    public Integer UserID;
    @SerializedName("SiteID")
    public Integer SiteID;
    @SerializedName("PhotoURL")
    public String PhotoURL;
    @SerializedName("UserAvatarUrl")
    public String UserAvatarUrl;
    @SerializedName("TenantID")
    public Integer TenantID;
    @SerializedName("Email")
    public String Email;
    @SerializedName("Gender")
    public Integer Gender;
    @SerializedName("GroupID")
    public Integer GroupID;
    @SerializedName("NewMessagesCounter")
    public Integer NewMessagesCounter;
    @SerializedName("IsAdmin")
    public Boolean IsAdmin;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("FirstName")
    public String FirstName;
    @SerializedName("LastName")
    public String LastName;
    @SerializedName("Extension")
    public String Extension;
    @SerializedName("Password")
//TODO define the model type
    public Object Password;
    @SerializedName("StafSiteIDs")
    public String StafSiteIDs;
    @SerializedName("BirthDate")
    public String BirthDate;
    @SerializedName("BlogID")
    public Integer BlogID;
    @SerializedName("FullName")
    public String FullName;
    @SerializedName("UserType")
    public Integer UserType;
    @SerializedName("GroupPlanID")
    public Integer GroupPlanID;
    @SerializedName("EmployerID")
    public Integer EmployerID;
    /**
     * Gson fills this from the nested JSON object under the key User, separately from the outer
     * UserID, GroupID and ExternalUserID keys that share names with its fields.
     */
    @SerializedName("User")
    public InnerUser User;
    @SerializedName("PhotoID")
    public Integer PhotoID;
    @SerializedName("UserPlanPhaseID")
    public Integer UserPlanPhaseID;
    @SerializedName("ExternalUserID")
    public String ExternalUserID;
    @SerializedName("PlanWeekNum")
    public Integer PlanWeekNum;
    /**
     * Primitive int, unlike the boxed fields, so a missing key leaves it 0 instead of null; it is
     * parcelled with writeInt and readInt.
     */
    @SerializedName("PreferredLanguageLUT")
    public int PreferredLanguageLUT;
    @SerializedName("Culture")
    public String Culture;


    public User() {}

    /**
     * Reads in exactly the order writeToParcel writes: the int sits between FullName and Culture,
     * so moving it on one side only would shift every later value.
     */
    protected User(Parcel in) {
        PhotoURL = in.readString();
        UserAvatarUrl = in.readString();
        ExternalUserID = in.readString();
        Email = in.readString();
        UserName = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Extension = in.readString();
        StafSiteIDs = in.readString();
        BirthDate = in.readString();
        FullName = in.readString();
        PreferredLanguageLUT = in.readInt();
        Culture = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PhotoURL);
        dest.writeString(UserAvatarUrl);
        dest.writeString(ExternalUserID);
        dest.writeString(Email);
        dest.writeString(UserName);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Extension);
        dest.writeString(StafSiteIDs);
        dest.writeString(BirthDate);
        dest.writeString(FullName);
        dest.writeInt(PreferredLanguageLUT);
        dest.writeString(Culture);
    }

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
