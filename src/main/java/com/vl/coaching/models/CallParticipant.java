/*
 * Holds one call contact's id, display name, status, photo and occupation. It is filled either by
 * Gson from JSON keys such as "UserID" or by the two fromChatParticipant factories, and is passed
 * between Android components as a Parcelable. Only the full name is stored; getFirstName and
 * getLastName split it on spaces, and ParticipantsNameComparator sorts on those two parts.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Represents coach contact model
 */
public class CallParticipant implements Parcelable {
    @Expose
    @SerializedName("UserID")
    private int userID;
    @Expose
    @SerializedName("CoachFullName")
    private String coachFullName;
    @Expose
    @SerializedName("CoachStatus")
    private int coachStatus;
    @Expose
    @SerializedName("CoachStatusText")
    private String coachStatusText;
    @Expose
    @SerializedName("PhotoID")
    private int photoID;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("Occupation")
    private String occupation;

    /**
     * Builds a contact from a chat participant: the id comes from getIdWL, and first and last name
     * are joined by one space, so "Ann" and "Lee" become "Ann Lee". Status is set to 0, and the
     * image URL, photo id, status text and occupation stay at their defaults.
     */
    public static CallParticipant fromChatParticipant(ChatParticipant coach) {
        CallParticipant contact = new CallParticipant();
        contact.setUserID(coach.getIdWL());
        contact.setCoachFullName(coach.getFirstName() + " " + coach.getLastName());
        contact.setCoachStatus(0);
        contact.setImageUrl(contact.getImageUrl());
        return contact;
    }

    /**
     * Applies the same mapping as the overload above to the participant type from
     * com.ellator.core.models.
     */
    public static CallParticipant fromChatParticipant(com.ellator.core.models.ChatParticipant coach) {
        CallParticipant contact = new CallParticipant();
        contact.setUserID(coach.getIdWL());
        contact.setCoachFullName(coach.getFirstName() + " " + coach.getLastName());
        contact.setCoachStatus(0);
        contact.setImageUrl(contact.getImageUrl());
        return contact;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getCoachFullName() {
        return coachFullName;
    }

    public void setCoachFullName(String coachFullName) {
        this.coachFullName = coachFullName;
    }

    public int getCoachStatus() {
        return coachStatus;
    }

    public void setCoachStatus(int coachStatus) {
        this.coachStatus = coachStatus;
    }

    public String getCoachStatusText() {
        return coachStatusText;
    }

    public void setCoachStatusText(String coachStatusText) {
        this.coachStatusText = coachStatusText;
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the text before the first space, or the whole name when there is no space; a null
     * full name throws NullPointerException.
     */
    public String getFirstName() {
        return coachFullName.split(" ")[0];
    }

    /**
     * Returns the second space-separated token, so "Ann Marie Lee" gives "Marie". When split
     * yields one element, as for "Ann", indexing element 1 throws ArrayIndexOutOfBoundsException.
     */
    public String getLastName() {
        return coachFullName.split(" ")[1];
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Compares first names ignoring case, and compares last names only on a tie, so "ann Lee"
     * sorts before "Ann Moss" because "Lee" sorts before "Moss".
     */
    public static class ParticipantsNameComparator implements Comparator<CallParticipant> {

        @Override
        public int compare(CallParticipant lhs, CallParticipant rhs) {
            int firstName = lhs.getFirstName().compareToIgnoreCase(rhs.getFirstName());
            if (firstName != 0)
                return firstName;
            return lhs.getLastName().compareToIgnoreCase(rhs.getLastName());
        }
    }

    public CallParticipant() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userID);
        dest.writeString(this.coachFullName);
        dest.writeInt(this.coachStatus);
        dest.writeString(this.coachStatusText);
        dest.writeInt(this.photoID);
        dest.writeString(this.imageUrl);
        dest.writeString(this.occupation);
    }

    /**
     * Reads int, String, int, String, int, String, String, exactly the order writeToParcel writes.
     */
    protected CallParticipant(Parcel in) {
        this.userID = in.readInt();
        this.coachFullName = in.readString();
        this.coachStatus = in.readInt();
        this.coachStatusText = in.readString();
        this.photoID = in.readInt();
        this.imageUrl = in.readString();
        this.occupation = in.readString();
    }

    public static final Parcelable.Creator<CallParticipant> CREATOR = new Parcelable.Creator<CallParticipant>() {
        @Override
        public CallParticipant createFromParcel(Parcel source) {
            return new CallParticipant(source);
        }

        @Override
        public CallParticipant[] newArray(int size) {
            return new CallParticipant[size];
        }
    };
}
