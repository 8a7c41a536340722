package com.vl.coaching.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * The details a user confirms before a first login. The phone number is set only when the number
 * is being updated; a null one is left out of the body.
 */
public class VerifyInfoParams {

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("DateOfBirth")
    public String dateOfBirth;

    @SerializedName("PhoneNumber")
    public String phoneNumber;

    public VerifyInfoParams(String firstName, String lastName, String dateOfBirth) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.dateOfBirth = dateOfBirth;
    }

    public VerifyInfoParams(String firstName, String lastName, String dateOfBirth, String phoneNumber) {
        this(firstName, lastName, dateOfBirth);
        this.phoneNumber = phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
