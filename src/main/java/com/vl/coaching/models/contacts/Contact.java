/*
 * A user contact record whose fields are set only by its constructors and exposed through getters.
 * It implements Parcelable so it can pass between Android components; writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. ContactNameComparator orders contacts
 * by first name and then last name, ignoring case. fromChatParticipant builds a contact from a
 * chat participant and fills the fields it lacks with null or -1.
 */
package com.vl.coaching.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellator.core.models.ChatParticipant;

import java.util.Comparator;

public class Contact implements Parcelable {
    private int userID;
    private String firstName;
    private String lastName;
    private String occupation;
    /**
     * Boxed so it can be null. writeValue and readValue carry that null across a parcel round
     * trip, which writeInt could not do.
     */
    private Integer logTwilioID;
    private String userName;
    private String lastActivities;
    private String coachFullName;
    private int photoID;
    private String imageUrl;

    private int coachStatus;
    private String coachStatusText;

    public Contact(int userID, String firstName, String lastName, String occupation, Integer logTwilioID,
                   String userName, String lastActivities, String coachFullName, int photoID, String imageUrl,
                   int coachStatus, String coachStatusText) {
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.occupation = occupation;
        this.logTwilioID = logTwilioID;
        this.userName = userName;
        this.lastActivities = lastActivities;
        this.coachFullName = coachFullName;
        this.photoID = photoID;
        this.imageUrl = imageUrl;
        this.coachStatus = coachStatus;
        this.coachStatusText = coachStatusText;
    }

    public int getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOccupation() {
        return occupation;
    }

    public Integer getLogTwilioID() {
        return logTwilioID;
    }

    public String getUserName() {
        return userName;
    }

    public String getLastActivities() {
        return lastActivities;
    }

    public String getCoachFullName() {
        return coachFullName;
    }

    public int getPhotoID() {
        return photoID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCoachStatus() {
        return coachStatus;
    }

    public String getCoachStatusText() {
        return coachStatusText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored in Contact(Parcel), because a mismatch shifts every later
     * read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userID);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.occupation);
        dest.writeValue(this.logTwilioID);
        dest.writeString(this.userName);
        dest.writeString(this.lastActivities);
        dest.writeString(this.coachFullName);
        dest.writeInt(this.photoID);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.coachStatus);
        dest.writeString(this.coachStatusText);
    }

    protected Contact(Parcel in) {
        this.userID = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.occupation = in.readString();
        // Returns the boxed Integer as written, or null if null was written.
        this.logTwilioID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userName = in.readString();
        this.lastActivities = in.readString();
        this.coachFullName = in.readString();
        this.photoID = in.readInt();
        this.imageUrl = in.readString();
        this.coachStatus = in.readInt();
        this.coachStatusText = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Both contacts must have non-null first and last names, or compare throws
     * NullPointerException. For example, "anna Lee" against "Anna Brown" ties on first name
     * ignoring case, so the last names decide and Brown comes first.
     */
    public static class ContactNameComparator implements Comparator<Contact> {

        @Override
        public int compare(Contact firstContact, Contact secondContact) {

            int firstNameComp = firstContact.getFirstName().compareToIgnoreCase(secondContact.getFirstName());
            return firstNameComp != 0 ? firstNameComp : firstContact.getLastName().compareToIgnoreCase(secondContact.getLastName());

        }
    }

    /**
     * The participant's id becomes userID, and its chat status becomes coachStatus. coachFullName
     * is built as "First Last". Occupation, logTwilioID, lastActivities and coachStatusText are
     * null, and photoID is -1.
     */
    public static Contact fromChatParticipant(ChatParticipant chatParticipant) {
        return new Contact(chatParticipant.getId(), chatParticipant.getFirstName(), chatParticipant.getLastName(),
                null, null, chatParticipant.getUserName(), null,
                chatParticipant.getFirstName() + " " + chatParticipant.getLastName(), -1,
                chatParticipant.getAvatarUrl(), chatParticipant.getChatStatus(), null);

    }

}
