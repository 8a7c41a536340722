/*
 * Holds one call participant's profile. Gson fills it from JSON keys such as UserID and
 * CoachFullName, fromChatParticipant builds it from a ChatParticipant, or the Parcel constructor
 * restores it. The name helpers split the full name on spaces, and the nested comparator uses them
 * to sort participants by first name and then last name, ignoring case. The Parcel write and read
 * sequences must list the fields in the same order, because values are read back by position.
 */
package com.ellator.messenger2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellator.core.models.ChatParticipant;

import java.util.Comparator;

public class CallParticipant implements Parcelable {

    @SerializedName("UserID")
    @Expose
    private int userID;
    @SerializedName("CoachFullName")
    @Expose
    private String coachFullName;
    @SerializedName("CoachStatus")
    @Expose
    private int coachStatus;
    @SerializedName("CoachStatusText")
    @Expose
    private String coachStatusText;
    @SerializedName("PhotoID")
    @Expose
    private int photoID;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("LastActivities")
    @Expose
    private String lastActivities;
    @SerializedName("Occupation")
    @Expose
    private String occupation;
    @SerializedName("LogTwilioID")
    @Expose
    private Integer logTwilioID;
    @SerializedName("UserName")
    @Expose
    private String userName;

    /**
     * Private, so outside code gets instances from fromChatParticipant, from the Parcel
     * constructor through CREATOR, or by reflection.
     */
    private CallParticipant() {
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
     * Returns the text before the first space, so "Ann Lee Smith" gives "Ann". A leading space
     * gives an empty string, and a null coachFullName throws NullPointerException.
     */
    public String getFirstName() {
        return coachFullName.split(" ")[0];
    }

    /**
     * Returns the second space-separated word only, so "Ann Lee Smith" gives "Lee". A single-word
     * name gives an empty string.
     */
    public String getLastName() {
        String[] parts = coachFullName.split(" ");
        return parts.length > 1 ? parts[1] : "";
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLastActivities() {
        return lastActivities;
    }

    public void setLastActivities(String lastActivities) {
        this.lastActivities = lastActivities;
    }

    public Integer getLogTwilioID() {
        return logTwilioID;
    }

    public void setLogTwilioID(Integer logTwilioID) {
        this.logTwilioID = logTwilioID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Copies only the id, name, chat status and avatar URL. Status text, photo id, occupation,
     * activities, Twilio log id and user name stay at their defaults of 0 or null.
     */
    public static CallParticipant fromChatParticipant(ChatParticipant participant) {
        CallParticipant callParticipant = new CallParticipant();
        callParticipant.setUserID(participant.getId());
        callParticipant.setCoachFullName(participant.getUserName());
        callParticipant.setCoachStatus(participant.getChatStatus());
        callParticipant.setImageUrl(participant.getAvatarUrl());
        return callParticipant;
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
        dest.writeString(this.lastActivities);
        dest.writeString(this.occupation);
        // writeValue tags the boxed Integer, so a null logTwilioID survives the round trip, which
        // writeInt could not carry.
        dest.writeValue(this.logTwilioID);
        dest.writeString(this.userName);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected CallParticipant(Parcel in) {
        this.userID = in.readInt();
        this.coachFullName = in.readString();
        this.coachStatus = in.readInt();
        this.coachStatusText = in.readString();
        this.photoID = in.readInt();
        this.imageUrl = in.readString();
        this.lastActivities = in.readString();
        this.occupation = in.readString();
        // Matches the writeValue call and may yield null.
        this.logTwilioID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userName = in.readString();
    }

    /**
     * Lets Android rebuild CallParticipant objects and arrays from Parcels through the Parcel
     * constructor.
     */
    public static final Creator<CallParticipant> CREATOR = new Creator<CallParticipant>() {
        @Override
        public CallParticipant createFromParcel(Parcel source) {
            return new CallParticipant(source);
        }

        @Override
        public CallParticipant[] newArray(int size) {
            return new CallParticipant[size];
        }
    };

    /**
     * Orders by first name, then by last name on a tie, both ignoring case. "ann lee" sorts before
     * "Ann Moss", and names equal in both words compare as 0 even if later words differ.
     */
    public static class ParticipantsNameComparator implements Comparator<CallParticipant> {
        @Override
        public int compare(CallParticipant participant1, CallParticipant participant2) {
            int name = participant1.getFirstName().compareToIgnoreCase(participant2.getFirstName());
            if (name != 0) return name;
            return participant1.getLastName().compareToIgnoreCase(participant2.getLastName());
        }
    }
}
