/*
 * Holds a user's profile and body settings: weights, height in feet and inches, gender, birth
 * date, activity level, goals, names, email and referral code, filled by Gson through
 * @SerializedName keys. Callers read the earlier fields directly and the later ones through
 * getters and setters. writeToParcel writes the base fields and then all sixteen fields in
 * declaration order. The Parcel constructor reads them back in that order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPersonalSettingsResponse extends BaseResponse {

    @SerializedName("StartWeight")
    public float StartWeight;

    /**
     * Height is split into two ints; for example, 5 ft 9 in arrives as HeightFt 5 and HeightIn 9,
     * with the inches coming from JSON key "HeightInch".
     */
    @SerializedName("HeightFt")
    public int HeightFt;

    @SerializedName("HeightInch")
    public int HeightIn;

    @SerializedName("Gender")
    public int Gender;


    @SerializedName("GoalWeight")
    public float GoalWeight;

    /**
     * JSON key "BirthDate" fills this field. Dates here are kept as the raw strings received;
     * nothing in this class parses them.
     */
    @SerializedName("BirthDate")
    public String DateOfBirth;


    @SerializedName("ActivityLevel")
    public int ActivityLevel;

    @SerializedName("Goal")
    public String Goal;


    @SerializedName("CurrentWeight")
    public float CurrentWeight;

    /**
     * JSON key "CalorieGoal" fills calorieLevel.
     */
    @SerializedName("CalorieGoal")
    public int calorieLevel;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Race")
    private int race;

    @SerializedName("DateOfDiagnosis")
    private String dateOfDiagnosis;

    @SerializedName("Email")
    private String email;

    /**
     * JSON key "ReferralCode" fills this field; the accessors use the field's spelling.
     */
    @SerializedName("ReferralCode")
    private String refferalCode;


    public UserPersonalSettingsResponse() {
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, numbers included, and covers only the fields from
        // StartWeight through calorieLevel.
        return "UserPersonalSettingsResponse{" +
                "StartWeight='" + StartWeight + '\'' +
                ", HeightFt='" + HeightFt + '\'' +
                ", HeightIn='" + HeightIn + '\'' +
                ", Gender='" + Gender + '\'' +
                ", GoalWeight='" + GoalWeight + '\'' +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", ActivityLevel='" + ActivityLevel + '\'' +
                ", Goal='" + Goal + '\'' +
                ", CurrentWeight='" + CurrentWeight + '\'' +
                ", calorieLevel='" + calorieLevel + '\'' +
                '}';
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gender is also public, so this getter and direct field access read the same value.
     */
    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public String getDateOfDiagnosis() {
        return dateOfDiagnosis;
    }

    public void setDateOfDiagnosis(String dateOfDiagnosis) {
        this.dateOfDiagnosis = dateOfDiagnosis;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRefferalCode() {
        return refferalCode;
    }

    public void setRefferalCode(String refferalCode) {
        this.refferalCode = refferalCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each float is written with writeFloat and must be read with readFloat at the same
        // position.
        dest.writeFloat(this.StartWeight);
        dest.writeInt(this.HeightFt);
        dest.writeInt(this.HeightIn);
        dest.writeInt(this.Gender);
        dest.writeFloat(this.GoalWeight);
        dest.writeString(this.DateOfBirth);
        dest.writeInt(this.ActivityLevel);
        dest.writeString(this.Goal);
        dest.writeFloat(this.CurrentWeight);
        dest.writeInt(this.calorieLevel);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeInt(this.race);
        dest.writeString(this.dateOfDiagnosis);
        dest.writeString(this.email);
        dest.writeString(this.refferalCode);
    }

    /**
     * The order must mirror writeToParcel exactly. HeightFt and HeightIn are both ints, so
     * swapping them on one side only raises no error but exchanges feet and inches, turning 5 ft 9
     * in into 9 ft 5 in.
     */
    protected UserPersonalSettingsResponse(Parcel in) {
        super(in);
        this.StartWeight = in.readFloat();
        this.HeightFt = in.readInt();
        this.HeightIn = in.readInt();
        this.Gender = in.readInt();
        this.GoalWeight = in.readFloat();
        this.DateOfBirth = in.readString();
        this.ActivityLevel = in.readInt();
        this.Goal = in.readString();
        this.CurrentWeight = in.readFloat();
        this.calorieLevel = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.race = in.readInt();
        this.dateOfDiagnosis = in.readString();
        this.email = in.readString();
        this.refferalCode = in.readString();
    }

    public static final Parcelable.Creator<UserPersonalSettingsResponse> CREATOR = new Parcelable.Creator<UserPersonalSettingsResponse>() {
        @Override
        public UserPersonalSettingsResponse createFromParcel(Parcel source) {
            return new UserPersonalSettingsResponse(source);
        }

        @Override
        public UserPersonalSettingsResponse[] newArray(int size) {
            return new UserPersonalSettingsResponse[size];
        }
    };
}
